/*
 * Provides one identifier per install: a one-letter prefix plus the SHA-256 hex of a seed wrapped
 * in two fixed strings. The seed is a random UUID on Android M and later, otherwise the Wi-Fi MAC
 * address or ANDROID_ID. getUuid caches the value in a static field. On the first call, createUuid
 * stores it in the .inst file under getFilesDir and prefers a valid stored value over a new one.
 */
package jp.co.brimeren.MangaLife.Giga.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import timber.log.Timber;

/**
 * デバイスUUID生成
 * 
 */
public class UuidInstllation {
	
	private static final String UUID_PREFIX_RANDOM = "R";
	private static final String UUID_PREFIX_MACADDRESS = "M";
	private static final String UUID_PREFIX_ANDROIDID = "A";
	
	private static final String PRE_AD = "h2n74xy3Se-e";
	private static final String POST_AD = "yTd)pT!PxSz/";
	
    /**
     * Process-wide cache. Once it holds a non-empty value, later calls return it without touching
     * the file.
     */
    private static String sUuid;
    public static final String INSTALLATION = ".inst";

    /**
     * UUID取得
     * 
     * @param context
     * @return	UUID文字列
     */
    public static String getUuid(Context context) {
    	if (sUuid == null || sUuid.isEmpty()) {
        	sUuid = createUuid(context);
        }
    	return sUuid;
    }
    
    /**
     * UUID生成
     * 1. Android M 未満の場合はデバイスのmac address(取得できない場合はandroid id)から生成
     * 2. Android M 以上の時はランダム値から生成
     * <p>
     * UUIDはインストールファイルに保持し、有効な値が保存されていればその値を返す。<br>
     * 保存された値が無効な場合は、生成した値で書き直す。
     * インストールファイルの読み書きに失敗した場合は、生成した値を返す。
     * </p>
     * @param context
     * @return	UUID
     */
    private static String createUuid(Context context) {
        File installation = new File(context.getFilesDir(), INSTALLATION);
        
        String uuid;
        // A fresh candidate is built on every call, even when a stored value is returned instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        	// M以降
        	uuid = getRandomUuid();
        } else {
        	// M未満
        	uuid = getMacAddressToUuid(context);
        }
        
        try {
            if (!installation.exists()) {
            	writeInstallationFile(installation, uuid);
            }
            String installUuid = readInstallationFile(installation);
            // An M prefix fails validation on M and later, so a value stored before an upgrade to
            // M is replaced by a new R value.
            if (isUuidValid(installUuid)) {
            	return installUuid;
            }
            installation.delete();
            writeInstallationFile(installation, uuid);
            // Reads the value back after writing, so the result matches what later runs will read
            // from the file.
            return readInstallationFile(installation);
        } catch (Exception e) {
            // On any read or write failure the unsaved candidate is returned, and getUuid still
            // caches it for this process.
            Timber.e(e, "get UUID failed");
            return uuid;
        }
	}
    
    /**
     * UUIDファイル読み取り
     * 
     * @param installation
     * @return	UUID文字列
     * @throws IOException
     */
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decodes with the platform default charset. The stored value is the whole file, with no
        // trimming.
        return new String(bytes);
    }

    /**
     * UUIDファイル書き込み
     * 
     * @param installation
     * @param uuid
     * @throws IOException
     */
    private static void writeInstallationFile(File installation, String uuid) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String value = uuid;
        out.write(value.getBytes());
        out.close();
    }
    
    /**
     * mac_address or androidIdに基づく擬似UUID返却
     * 
     * @param context
     * @return	擬似UUID
     */
    private static String getMacAddressToUuid(Context context) {
    	String info;

    	String uuidPrefix = UUID_PREFIX_MACADDRESS;
    	WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	info = wm.getConnectionInfo().getMacAddress();
    	// A null or empty MAC address falls back to ANDROID_ID with prefix A, so the prefix
    	// records which source was used.
    	if (TextUtils.isEmpty(info)) {
    		info = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    		uuidPrefix = UUID_PREFIX_ANDROIDID;
    	}
    	// 取得した値を前後の固定文字列と結合し、ハッシュ化する
    	String uuid = uuidPrefix + Utils.hash(PRE_AD + info + POST_AD);
    	
    	return uuid;
    }
    
    /**
     * UUID生成
     * 
     * @return 生成したUUID
     */
    private static String getRandomUuid() {
    	// With SHA-256 available, the result is R followed by 64 hex characters.
    	String uuid = UUID_PREFIX_RANDOM + Utils.hash(PRE_AD + UUID.randomUUID() + POST_AD);
    	return uuid;
    }
    
    /**
	 * UUIDが有効か
	 * 
	 * @param uuid
	 * @return true	UUIDがnullまたは空でない、すでに変換された文字列
	 */
	private static boolean isUuidValid(String uuid) {
		// Only the first character is checked; the length and hex content are not.
		if (TextUtils.isEmpty(uuid)) {
			return false;
		}
		// R・Aで始まる値と、M未満ではMで始まる値が有効
		return uuid.startsWith(UUID_PREFIX_RANDOM)
				|| uuid.startsWith(UUID_PREFIX_ANDROIDID) 
				|| (uuid.startsWith(UUID_PREFIX_MACADDRESS) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M);
	}
}
