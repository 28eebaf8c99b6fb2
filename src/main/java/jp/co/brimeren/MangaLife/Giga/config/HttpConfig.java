package jp.co.brimeren.MangaLife.Giga.config;

import android.content.Context;

import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.util.UuidInstllation;

/**
 * Values sent with API requests.
 */
public class HttpConfig {

    /**
     * The device UUID, sent as the uuid field.
     */
    public static String getUuid(Context context) {
        return UuidInstllation.getUuid(context);
    }

    /**
     * The stored purchase token, sent as the token field; "" when nothing was purchased.
     */
    public static String getToken(Context context) {
        return MangaLifePreference.loadToken(context);
    }

    /**
     * Debug logging of the billing helper stays off.
     */
    public static boolean getIabHelperDebug() {
        return false;
    }
}
