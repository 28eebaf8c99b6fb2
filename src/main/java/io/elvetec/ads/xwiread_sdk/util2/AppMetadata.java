/*
 * Reads SDK settings from the app's manifest meta-data and looks up the device advertising ID
 * through Google Play services, caching both in static fields. getMetaValue loads the meta-data
 * Bundle on first use and reuses it afterwards. Each public media-ID getter passes a fixed key
 * through getMetaValue and then toStringValue, so a missing key, a missing bundle or an
 * unsupported value type all come back as an empty string.
 */
package io.elvetec.ads.xwiread_sdk.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AppMetadata {

    /**
     * Stays null until application info with meta-data is found, so a failed lookup is tried again
     * on the next call.
     */
    private static Bundle metaData;
    /**
     * Empty means not yet obtained, so getAdvertisingId repeats the lookup on every call while it
     * stays empty.
     */
    private static String advertisingId = "";

    // reads a value from the manifest meta-data, caching the bundle after the first lookup
    private static Object getMetaValue(Context context, String key) {
        Object value = "";
        if (metaData == null) {
            ApplicationInfo ai = loadApplicationInfo(context);
            if (ai == null) {
                return value;
            }
            metaData = ai.metaData;
            if (metaData == null) {
                return value;
            }
        }
        // Bundle.get returns null for an absent key, and toStringValue turns that into an empty
        // string.
        value = metaData.get(key);
        return value;
    }

    public static String getAdvertisingId(@NonNull Context context) {
        // AdvertisingIdClient.getAdvertisingIdInfo blocks and may not run on the main thread, so
        // call this from a background thread such as the one FetchTask runs on.
        if (TextUtils.isEmpty(advertisingId)) {
            AdvertisingIdClient.Info adInfo = null;

            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e) {
                Log.e("ElvetecAd", "GooglePlayServices not available.");
            }

            if (adInfo != null) {
                advertisingId = adInfo.getId();
            }

        }
        return advertisingId;
    }

    private static String toStringValue(Object value) {
        if (value instanceof String) {
            return (String)value;
        }
        // A numeric manifest value such as 12345 is stored in the bundle as an Integer, not a
        // String, so it is converted here to "12345".
        if (value instanceof Integer) {
            return value.toString();
        }
        return "";
    }

    public static String getMediaId(@NonNull Context context) {
        Object value = getMetaValue(context, "io.elvetec.media_id");
        return toStringValue(value);
    }

    public static String getSmartCMediaId(@NonNull Context context) {
        Object value = getMetaValue(context, "io.elvetec.smart_c.media_id");
        return toStringValue(value);
    }

    public static String getHashMediaId(@NonNull Context context) {
        Object value = getMetaValue(context, "io.elvetec.smart_c.hash_media_id");
        return toStringValue(value);
    }

    public static String getAdcropsMediaId(@NonNull Context context) {
        Object value = getMetaValue(context, "io.elvetec.adcrops.media_id");
        return toStringValue(value);
    }

    private static ApplicationInfo loadApplicationInfo(@NonNull Context context) {
        ApplicationInfo info = null;

        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return info;
    }
}
