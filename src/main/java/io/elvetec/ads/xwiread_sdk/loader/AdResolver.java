/*
 * Narrows an id-keyed ad map and rewrites chosen entries using one AdResponse fetched from
 * ElvetecModifierClient on every resolve call, and each step takes the previous step's map and
 * that same response. selectListed and truncate build new LinkedHashMaps, so the caller's map is
 * left unchanged and the result follows data.priorities order, while removeBlocked and decorate
 * edit the map they are given. An IOException from the fetch leaves resolve before any step runs.
 */
package io.elvetec.ads.xwiread_sdk.loader;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.elvetec.ads.xwiread_sdk.util.AdAccessor;
import io.elvetec.ads.xwiread_sdk.client.ElvetecModifierClient;
import io.elvetec.ads.xwiread_sdk.entity.AdDecoration;
import io.elvetec.ads.xwiread_sdk.entity.AdRecord;
import io.elvetec.ads.xwiread_sdk.entity.AdResponse;
import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;
import io.elvetec.ads.xwiread_sdk.util3.ImpressionUrlBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 広告修正の情報に基づいて、出力で利用する広告のリストを構築する。
 *
 *  以下の順序で処理する
 *
 *  1. 広告の受信リストで広告を振り分ける
 *  2. 広告のブロックリストで広告を振り分ける
 *  3. 広告の表示最大数で振り分ける
 *
 *  この結果を出力リストとする
 *
 *  4. 出力リスト ({@link ElvetecAd}) を {@link AdDecoration} で装飾する
 */
public class AdResolver {
    private Context context;
    private String mediaId;
    private String deviceId;

    public AdResolver(@NonNull Context context, @NonNull String mediaId, @NonNull String deviceId) {
        this.context = context;
        this.mediaId = mediaId;
        this.deviceId = deviceId;
    }

    /** 広告を構築する */
    public Map<String, ElvetecAd> resolve(@NonNull Map<String, ElvetecAd> ads) throws IOException {
        AdResponse modifier = new ElvetecModifierClient(context, deviceId).fetchModifier();

        /**
         1. 広告の受信リストで広告を振り分ける
         2. 広告のブロックリストで広告を振り分ける
         3. 広告の表示最大数で振り分ける
         */
        ads = selectListed(ads, modifier);
        ads = removeBlocked(ads, modifier);
        ads = truncate(ads, modifier);

        // 4. 出力リスト ({@link ElvetecAd}) を {@link AdDecoration} で装飾する
        ads = decorate(ads, modifier);

        return ads;
    }

    /** 広告の受信リストで広告を振り分ける */
    Map<String, ElvetecAd> selectListed(Map<String, ElvetecAd> ads, AdResponse modifier) {
        Map<String, ElvetecAd> selected = new LinkedHashMap<>();
        // The output follows the order of priorities. Keys with no fetched ad are skipped, and fetched
        // ads not listed are dropped.
        for (String key : modifier.data.priorities) {
            // A key repeated in priorities is put again at its first position, so duplicates add
            // nothing.
            ElvetecAd source = ads.get(key);
            if (source != null) {
                selected.put(key, source);
            }
        }

        return selected;
    }

    /** 広告のブロックリストで広告を振り分ける */
    Map<String, ElvetecAd> removeBlocked(Map<String, ElvetecAd> ads, AdResponse modifier) {
        // A null block list leaves the map as it is; blocked keys with no matching ad are ignored.
        if (modifier.data.ignorances == null) {
            return ads;
        }

        for (String key : modifier.data.ignorances) {
            if (ads.containsKey(key)) {
                ads.remove(key);
            }
        }

        return ads;
    }

    /** 広告の表示最大数で振り分ける */
    Map<String, ElvetecAd> truncate(Map<String, ElvetecAd> ads, AdResponse modifier) {
        int max = modifier.data.adsRotationLimit;

        Map<String, ElvetecAd> truncated = new LinkedHashMap<>();
        // max is capped at the map size, e.g. adsRotationLimit 10 with 4 ads keeps all 4; zero or negative
        // keeps none.
        if (max >= ads.size()) {
            max = ads.size();
        }

        // キーと値を同じ順序で取り出して突き合わせる
        List<String> keys = new ArrayList<>(ads.keySet());
        List<ElvetecAd> values = new ArrayList<>(ads.values());
        // With priorities a, b, c and adsRotationLimit 2, the loop copies a and b and drops c.
        for (int i = 0; i < max; i++) {
            String key = keys.get(i);
            ElvetecAd value = values.get(i);
            truncated.put(key, value);
        }

        return truncated;
    }

    /** 出力リスト ({@link ElvetecAd}) を {@link AdDecoration} で装飾する */
    Map<String, ElvetecAd> decorate(Map<String, ElvetecAd> ads, AdResponse modifier) {

        // Each decoration targets one entry by adKey; entries with no decoration keep their
        // fetched ad.
        for (AdDecoration decoration : modifier.data.replaces) {
            ElvetecAd elvetecAd = ads.get(decoration.adKey);
            // Ads dropped by the earlier steps, truncation included, are never decorated.
            if (elvetecAd == null) {
                continue;
            }

            // Stays empty when the decoration has no redirectUrl, so the new record then has an
            // empty click URL.
            String clickUrl = "";
            String adUrl = AdAccessor.url(elvetecAd);
            // Uses this resolver's deviceId and mediaId, not the values ImpressionUrlBuilder reads
            // from the context.
            String parameter = "ad_key=" + elvetecAd.getElvetecAdId() + "&device_id=" + deviceId + "&media_id=" + mediaId;
            if (!TextUtils.isEmpty(decoration.redirectUrl)) {
                // The redirect address gets the ad's own url as an encoded url query parameter,
                // while the id parameters go into the fragment as written, without encoding.
                clickUrl = Uri.parse(decoration.redirectUrl).buildUpon()
                        .appendQueryParameter("url", adUrl)
                        .encodedFragment(parameter).build().toString();
            }

            String elvetecImpressionUrl = ImpressionUrlBuilder.buildImpressionUrl(context, elvetecAd.getElvetecAdId());

            // The source ad's impression URL is kept as impressionUrl, while elvetecImpressionUrl becomes
            // the count URL.
            String impressionUrl = AdAccessor.impressionUrl(elvetecAd);

            // Each image falls back to the fetched ad's image only when the decoration value is
            // null or empty.
            String image144x144 = TextUtils.isEmpty(decoration.imageUrl144x144) ? elvetecAd.getImageUrl144x144() : decoration.imageUrl144x144;
            String image300x200 = TextUtils.isEmpty(decoration.imageUrl300x200) ? elvetecAd.getImageUrl300x200() : decoration.imageUrl300x200;

            // Title, description and linkText always come from the decoration, even when empty,
            // while id, media type and url stay from the fetched ad.
            ElvetecAd ad = new AdRecord()
                    .elvetecAdId(elvetecAd.getElvetecAdId())
                    .imageUrl300x200(image300x200)
                    .imageUrl144x144(image144x144)
                    .title(decoration.title)
                    .description(decoration.description)
                    .linkText(decoration.linkText)
                    .mediaType(elvetecAd.getMediaType())
                    .url(adUrl)
                    .clickUrl(clickUrl)
                    .impressionUrl(impressionUrl)
                    .impressionCountUrl(elvetecImpressionUrl)
                    .build();
            // In the map from truncate, putting at an existing key replaces the value but keeps
            // its place, so priority order survives.
            ads.put(decoration.adKey, ad);
        }

        return ads;
    }

}
