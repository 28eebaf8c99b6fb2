#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R with Debian's aapt.
# Called by Maven in generate-sources: prepare.sh <target dir> <main aar list> <test aar list>
set -euo pipefail
target=$1; main_list=$2; test_list=$3
cd "$(dirname "$0")/.."
aars=$target/aar; gen=$target/generated-sources/r
rm -rf "$aars" "$gen" "$target/classes" "$target/test-classes"
mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes"

# one classpath line of ':'-separated files each; test list holds the main AARs too
split() { tr ':' '\n' < "$1" | grep -v '^$' || true; }
unpack() { # aar, classes dir
  local dir=$aars/$(basename "$1" .aar)
  mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]
  done
}
split "$main_list" > "$aars.main"
while read -r aar; do unpack "$aar" "$target/classes"; done < "$aars.main"
split "$test_list" | grep -vxFf "$aars.main" | while read -r aar; do unpack "$aar" "$target/test-classes"; done

res=(-S src/main/res); assets=(); packages=()
[ -d src/main/assets ] && assets+=(-A src/main/assets)
while read -r aar; do
  dir=$aars/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done < "$aars.main"
extra=$(IFS=:; echo "${packages[*]}")
python3 build/public_inner.py "$target/classes" com/google/android/gms/analytics 'com/google/android/gms/analytics/HitBuilders$HitBuilder'
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$extra"
