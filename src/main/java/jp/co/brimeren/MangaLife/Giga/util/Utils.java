/*
 * App-wide helpers with no state beyond one lock. They show modal dialogs only for a live Activity
 * and keep an RSA key pair as two files in the app files dir, regenerated under the shared lock
 * when missing. They also build per-book and per-document storage folders, cover string work
 * (SHA-256 hex hashing, Base64, joining, padding, Japanese-locale date parsing) and answer screen
 * and network queries.
 */
package jp.co.brimeren.MangaLife.Giga.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.model.giga.Author;

import timber.log.Timber;

/**
 * 共通系Utilクラス
 *
 */
public class Utils {
	
	private static final String TAG = Utils.class.getSimpleName();	
	/**
	 * Held by getPubKey and getPriKey so that creating the key files and reading them never
	 * interleave between threads.
	 */
	private static final Object lock = new Object();
	
	/**
	 * 現在時刻を取得する
	 * @return
	 */
	public static Date getCurrentTime() {
		return new Date(System.currentTimeMillis());
	}

	
	/**
	 * デバイス画面サイズ取得
	 * @return
	 */
	public static Point getDisplaySize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		
		display.getSize(size);
		
		return size;
	}	
	
	public static String getAuthorsNameJoin(List<Author> authors, String delimiter) {
		// A null or empty list gives the empty string. Otherwise names are joined in list order,
		// e.g. names A and B with ", " give "A, B".
		if(authors == null || authors.size() < 1) return "";
		String[] authorNames = new String[authors.size()];
		for(int i = 0; i < authors.size(); i++) {
			authorNames[i] = authors.get(i).getAuthorName();
		}

		return Utils.joiner(authorNames, delimiter);
	}
	
	public static void alert(Context context, String title, String message) {
		alert(context, title, message, null);
	}
	
	public static void alert(Context context, String title, String message, DialogInterface.OnDismissListener dismissListener) {
		// Nothing is shown, and no listener ever fires, when the context is not an Activity or the
		// Activity is finishing.
		if(!canShowDialog(context)) return;
		
		AlertDialog dialog = new AlertDialog.Builder(context)
		.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.setTitle(title)
		.setMessage(message)
		.create();
		// The listener runs on any dismissal, including the OK button, because that button calls
		// dismiss.
		if (dismissListener != null) {
			dialog.setOnDismissListener(dismissListener);
		}
		dialog.show();
	}
	
	public static void confirm(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
		confirm(context, title, message, context.getString(R.string.yes), okListener, context.getString(R.string.no));
	}
	
	
	public static void confirm(Context context, String title, String message, String btnYesName, DialogInterface.OnClickListener okListener) {
		confirm(context, title, message, btnYesName, okListener, context.getString(R.string.no));
	}
	
	public static void confirm(Context context, String title, String message, String btnYesName, DialogInterface.OnClickListener okListener, String btnNoName) {
		if(!canShowDialog(context)) return;
		
		final AlertDialog dialog = new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(btnYesName, okListener)
		.setNegativeButton(btnNoName, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create();
		// The dialog closes only through its two buttons; back presses and outside taps are
		// ignored.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	public static void confirm(Context context, String title, String message, String btnYesName, DialogInterface.OnClickListener okListener, String btnNoName, DialogInterface.OnClickListener cancelListener) {
		if(!canShowDialog(context)) return;
		
		// Unlike the six-argument form, this keeps the builder's default cancelable setting and
		// passes the negative button to the caller's listener.
		new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(btnYesName, okListener)
		.setNegativeButton(btnNoName, cancelListener)
		.create().show();
	}
	
	private static boolean canShowDialog(Context context) {
		// Only an Activity can host these dialogs. An application or service context, or null,
		// gives false and callers return silently.
		if (context != null && context instanceof Activity) {
			Activity act = (Activity) context;
			return !act.isFinishing();
		} else {
			return false;
		}
	}
	
	/**
	 * 暗号用公開鍵取得
	 */
	public static PublicKey getPubKey(Context context) {

		synchronized (lock) {
			PublicKey pub = null;
			// 読み込み用キーファイル取得
			File uid = getPuKFile(context);
			
			// キーファイルがない場合新規生成、書き込み
			if (!uid.exists()) {
				// writeKeys replaces both files with a new pair, so a missing public key file also
				// overwrites an existing private key file.
				writeKeys(context);
			}

			try {
				// 読み込んだキーから、公開鍵を生成
				KeyFactory keyFactory = KeyFactory.getInstance("RSA");

				// Reads the whole file as X.509 bytes. Any read or decode error is logged and the
				// method returns null, so callers must check the result.
				X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(readInstallationFile(uid));
				pub = keyFactory.generatePublic(pubKeySpec);
			} catch (InvalidKeySpecException e) {
				Log.e(TAG, "", e);
			} catch (NoSuchAlgorithmException e) {
				Log.e(TAG, "", e);
			} catch (IOException e) {
				Log.e(TAG, "", e);
			}
			return pub;
		}
	}

	/**
	 * 暗号用秘密鍵取得
	 */
	public static final PrivateKey getPriKey(Context context) {

		synchronized (lock) {
			PrivateKey pri = null;

			// RSA 読み込み用ファイル
			File uid = getPrKFile(context);

			// ファイルが無いときバイナリ暗号キーが無いので作成する
			if (!uid.exists()) {
				// This regenerates both files, as getPubKey does, so a public key obtained earlier
				// no longer pairs with the new private key.
				writeKeys(context);
			}

			try {

				// 鍵生成アルゴリズムRSA
				KeyFactory keyFactory = KeyFactory.getInstance("RSA");
				// 鍵情報をbyte列バイナリキーとして読み込む
				byte[] binKey = readInstallationFile(uid);
				// PKCS#８エンコーディングフォーマットでエンコードされた秘密鍵をセット
				PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(binKey);

				// PKCS#8 is the format writeKeys stores, via getEncoded on the private key. On any
				// failure the error is logged and null is returned.
				pri = keyFactory.generatePrivate(keySpec);

			} catch (IOException e) {
				Log.e(TAG, "", e);
			} catch (InvalidKeySpecException e) {
				Log.e(TAG, "", e);
			} catch (NoSuchAlgorithmException e) {
				Log.e(TAG, "", e);
			}

			return pri;
		}
	}

	/**
	 * 引数で渡された画像データをプライベートフォルダへ保存
	 * @param context
	 * @param bitmap
	 * @return
	 * @throws IOException 
	 */
	public static String saveBitmap(Context context, Bitmap bitmap) throws IOException {
		// MODE_PRIVATE keeps the folder inside app storage. The file name is the current time in
		// milliseconds, with no extension.
		File saveDir = context.getDir("9405cdd828528e0e406f570931327572", Context.MODE_PRIVATE);
		String filename = String.valueOf(System.currentTimeMillis());

		File fileSave = new File(saveDir, filename);

		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(fileSave));
		try {
			// Quality 100 is the JPEG maximum. A false result from compress becomes an
			// IOException, and the stream is closed either way.
			boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			if(!isSuccess) {
				throw new IOException("Bitmapの保存に失敗しました。");
			}
			out.flush();
		} finally {
			out.close();
		}

		return fileSave.getAbsolutePath();
	}

	
	/**
	 * ネットワーク接続確認
	 * @return
	 */
	public static boolean isActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that is not yet connected, gives false.
		return (info != null && info.isConnected());
	}
	
	/**
	 * デバイスが横向きか判定
	 * 
	 * @return	横向きの場合 true
	 */
	public static boolean isLandscape(Context context) {
		return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
	}
	
	
	/**
	 * 論理的デバイス幅（ピクセル）を返却
	 * 
	 * @param Activity activity
	 * @return	デバイス幅（ピクセル）
	 */
	public static int getDeviceWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
	
	/**
	 * Androidアセットディレクトリ上のテキストファイル読み込み
	 * 
	 * @param context
	 * @param filename	ファイル名
	 * @return			読み込んだテキスト
	 **/
	public static String readAssetTextFile(Context context, String filename) {
		String text = "";
		BufferedReader reader = null;
		try {
			InputStream is = context.getResources().getAssets().open(filename);
			reader = new BufferedReader(new InputStreamReader(is));

			StringBuilder builder = new StringBuilder();
			String next;
			// readLine strips line endings and none are added back, so a file with lines a and b
			// yields "ab". On an IOException the method returns the empty string.
			while ((next = reader.readLine()) != null) {
				builder.append(next);
			}
			text = builder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return text;
	}
	
	/**
	 * デフォルト書籍データ保存先取得
	 * 
	 * @return 書籍データ保存先ディレクトリ
	 */
	public static final File defaultBookSaveStrage(Context context, int bookId) {
		return defaultBookSaveStrage(context, bookId, true);
	}
	
	public static final File defaultBookSaveStrage(Context context, int bookId, boolean mkdirIfNotExist) {
		File saveDir = context.getExternalFilesDir(String.valueOf(bookId));
		// getExternalFilesDir returns null when external storage is unavailable. The fallback is a
		// public directory named by the book id, for example book 3 gives "3".
		if (saveDir == null) {
			saveDir = Environment.getExternalStoragePublicDirectory(String.valueOf(bookId));
		}
		
		// Passing false returns the path without creating it, so the folder may not exist.
		if(	mkdirIfNotExist && !saveDir.exists() ) {
			saveDir.mkdirs();
		}
		
		return saveDir;
	}
	
	/**
	 * デフォルト書籍データ保存先取得
	 * 
	 * @return 書籍データ保存先ディレクトリ
	 */
	public static final File defaultDocumentSaveStrage(Context context, int bookId, int documentId) {
		// Uses the creating overload, so the book folder exists before the document folder is
		// made.
		File bookStrage = defaultBookSaveStrage(context, bookId);
		// Book 1 and documentId 42 give <storage>/1/42.
		File documentDir = new File(bookStrage, String.valueOf(documentId));
		if (!documentDir.exists()) {
			documentDir.mkdirs();
		}
		return documentDir;
	}
	
	/**
	 * Base64でデコードした文字列を取得する
	 * @param str
	 * @return
	 */
	public static String base64Decode(String str) {
		// Encodes the input and decodes the result with the platform default charset. Input that
		// is not valid Base64 makes Base64.decode throw IllegalArgumentException.
		return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
	}
	

	// --------------------- private

	private static final void writeKeys(Context context) {
		// Writes the public key, then the private key, in the encoded forms that getPubKey and
		// getPriKey parse. An IOException stops the writing and is not rethrown, so a later read
		// of a missing file logs and returns null.
		KeyPair kp = EncryptionUtils.createKeyPair();
		try {
			
			// 公開鍵の格納
			File pubKeyFile = getPuKFile(context);
			writeInstallationFile(pubKeyFile, kp.getPublic().getEncoded());
			File priKeyFile = getPrKFile(context);
			writeInstallationFile(priKeyFile, kp.getPrivate().getEncoded());
			
		} catch (IOException e) {
			
		}
	}

	/**
	 * Both key files sit directly in getFilesDir under fixed dot-prefixed names.
	 */
	private static File getPuKFile(Context context) {
		return new File(context.getFilesDir(), ".1b05d49c693989c046924e385ae8eb4b20355256");
	}

	private static File getPrKFile(Context context) {
		return new File(context.getFilesDir(), ".9ec6110556db46c3ade5091087364e48ade31d6c");
	}

	private static byte[] readInstallationFile(File installation) throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		// The whole file is read into one array sized by the file length.
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return bytes;
	}

	private static void writeInstallationFile(File installation, byte[] bytes) throws IOException {
		// FileOutputStream truncates an existing file, so each write replaces the previous
		// contents.
		FileOutputStream out = new FileOutputStream(installation);
		out.write(bytes);
		out.close();
	}
	
	/**
	 * JB以上か
	 * @return
	 */
	public static boolean overJB() {
		// True for API level 16 and above.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * ステータスバーの高さを取得する
	 * @param activity
	 * @return
	 */
	public static int getStatusBarHeight(Activity activity) {
		Rect rect = new Rect();
		Window window = activity.getWindow();
		View decorView = window.getDecorView();
		// The visible frame starts just below the status bar, so its top edge in window
		// coordinates is taken as the bar's height.
		decorView.getWindowVisibleDisplayFrame(rect);
		
		return rect.top;
	}
	
	/**
	 * 変換文字列を取得する
	 * 
	 * @param plainText
	 * @return
	 */
	public static String hash(String plainText) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-256");
			// getBytes uses the platform default charset. The 32-byte digest becomes 64 lowercase
			// hex characters, two per byte via %02x.
			md.update(plainText.getBytes());

			byte[] mdb = md.digest();
			StringBuilder hexString = new StringBuilder();

			for (byte b : mdb) {
				hexString.append(String.format("%02x", b));
			}

			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			// Without SHA-256 the result is a Base64 string instead, with a different length and
			// alphabet from the hex form.
			return base64Encode(plainText);
		}
	}
	
	/**
	 * Base64でエンコードした文字列を取得する
	 * 
	 * @param str
	 * @return
	 */
	public static String base64Encode(String str) {
		String encode = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
		// Base64.DEFAULT wraps its output into lines, so line breaks are stripped to give one
		// unbroken string, e.g. "abc" gives "YWJj".
		return encode.replaceAll("\n", "").replaceAll("\r", "");
	}
	
	/**
	 * 文字列を日付に変換する
	 * @param target
	 * @param format
	 * @return
	 */
	public static Date convertStringToDateOrNull(String target, String format) {
		Date date;
		try {
			date = convertStringToDate(target, format);
		} catch (ParseException e) {
			// Only a ParseException is caught and turned into null; other exceptions, such as a
			// NullPointerException for a null target, still propagate.
			Timber.e(e);
			return null;
		}
		
		return date;
	}
	
	/**
	 * 文字列を日付に変換する
	 * 
	 * @param target
	 * @param format
	 * @return
	 * @throws ParseException
	 */
	public static Date convertStringToDate(String target, String format) throws ParseException {
		// Builds a new formatter on each call. parse reads from the start of target and may ignore
		// trailing text after a match.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.JAPAN);
		return sdf.parse(target);
	}

	/**
	 * 日付を文字列に変更する
	 * @param target
	 * @param format
	 * @return
	 */
	public static String convertDateToString(Date target, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.JAPAN);
		return sdf.format(target);
	}

	/**
	 * 文字列を指定された文字列で連結する
	 * @param joinObj
	 * @param joinStr
	 * @return
	 */
	public static String joiner(ArrayList<String> joinObj, String joinStr) {
		if(joinObj == null || joinObj.isEmpty()) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for(String str : joinObj) {
			// The delimiter is added only once something has been appended, so empty leading
			// elements add none: "" and "b" with "," give "b".
			if(builder.length() > 0) {
				builder.append(joinStr);
			}
			
			builder.append(str);
		}
		
		return builder.toString();
	}

	/**
	 * 文字列を指定された文字列で連結する
	 * @param joinObj
	 * @param joinStr
	 * @return
	 */
	public static String joiner(String[] joinObj, String joinStr) {
		if(joinObj == null || joinObj.length < 1) {
			return "";
		}

        StringBuilder builder = new StringBuilder();
        for(String str : joinObj) {
            // Same rule as the list form, e.g. "a", "b", "c" with "-" give "a-b-c".
            if(builder.length() > 0) {
                builder.append(joinStr);
            }

            builder.append(str);
        }

        return builder.toString();
	}
	
	/**
	 * 文字の長さを保証する
	 * @param targetStr
	 * @param size
	 * @param paddingChar
	 * @return
	 */
	public static String padStart(String targetStr, int size, char paddingChar) {
		String padStart = targetStr;
		if(padStart == null) {
			padStart = "";
		}
		// A null target counts as empty. Strings at or above size come back unchanged and are
		// never trimmed.
		if(padStart.length() >= size) {
			return padStart;
		}
		
		int diff = size - padStart.length();
		for(int i = 0;i < diff;i++) {
			// Each pass prepends one character, e.g. "7" with size 3 and '0' becomes "07", then
			// "007".
			padStart = paddingChar + padStart;
		}
		
		return padStart;
	}	
	
	/**
	 * 例外処理を文字列に変換した結果を返却する
	 * @param targetThrowable
	 * @return
	 */
	public static String stackTraceToString(Throwable targetThrowable) {
		StringBuilder builder = new StringBuilder();
		// Only the frames are written, one per line and each ending in a newline. The exception's
		// message and its causes are left out.
		for(StackTraceElement element : targetThrowable.getStackTrace()) {
			builder.append(element.toString());
			builder.append("\n");
		}
		
		return builder.toString();
	}
	
	private static String getOrientationValue(boolean isViewer) {
		return isViewer ? "horizontal" : "vertical";
	}

	public static boolean isValidationMagazineType(int magazineType) {
		// True for the six listed values and false for every other int.
		switch(magazineType) {
		case 1:
		case 3:
		case 4:
		case 5:
		case 7:
		case 8:
			return true;
		default:
			return false;
		}	}
}
