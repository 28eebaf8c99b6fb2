/*
 * Gives the client and dialog code read access to ElvetecAd getters by name. When lookup or
 * invocation fails, it returns a fallback value instead of throwing.
 */
package io.elvetec.ads.xwiread_sdk.util;

import android.support.annotation.NonNull;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;

import java.lang.reflect.Method;

// Reads ElvetecAd's non-public getters through reflection.
public class AdAccessor {
    public static String elvetecImpressionUrl(@NonNull ElvetecAd ad) {
        return invokeStringGetter(ad, "getElvetecImpressionUrl");
    }

    /**
     * getDeclaredMethod finds only methods declared on ElvetecAd itself, not inherited ones. Any
     * failure prints the stack trace and returns "". A getter that returns null still passes null
     * through, which is why the shown callers test the result with TextUtils.isEmpty.
     */
    private static String invokeStringGetter(ElvetecAd ad, String getterName) {
        String result = "";
        try {
            Method method = ElvetecAd.class.getDeclaredMethod(getterName);
            method.setAccessible(true);
            result = (String)method.invoke(ad);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String impressionUrl(@NonNull ElvetecAd ad) {
        return invokeStringGetter(ad, "getImpressionUrl");
    }

    public static String url(@NonNull ElvetecAd ad) {
        return invokeStringGetter(ad, "getUrl");
    }

    public static String cushionPageUrl(@NonNull ElvetecAd ad) {
        return invokeStringGetter(ad, "getCushionPageUrl");
    }

    /**
     * Returns false when the method is missing or throws, so a lookup failure reads as having no
     * cushion page.
     */
    public static boolean hasCushionPage(@NonNull ElvetecAd ad) {
        boolean result = false;
        try {
            Method hasCushionPageUrl = ElvetecAd.class.getDeclaredMethod("hasCushionPageUrl");
            hasCushionPageUrl.setAccessible(true);
            result = (boolean)hasCushionPageUrl.invoke(ad);
            hasCushionPageUrl.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
