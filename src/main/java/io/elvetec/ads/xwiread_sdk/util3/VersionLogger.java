/*
 * Logs the SDK version at info level with a tag naming the source detected from the configured
 * media ids, such as "[Spider] Version".
 */
package io.elvetec.ads.xwiread_sdk.util3;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.elvetec.ads.xwiread_sdk.util2.AppMetadata;

/**
 * SDKのバージョンログを出力する。
 */
public class VersionLogger {
    public static void logVersion(Context context) {
        AdSource source = detectSource(context);
        // The version is a fixed literal, not read from the app.
        String version = "2.0.0";
        Log.i("[" + source.getLabel() + "] Version", version);
    }

    /**
     * Null or empty ids count as unset: adcrops and smartC ids without a hash id give ADCROPS, and
     * a smartC id alone gives UNKNOWN.
     */
    private static AdSource detectSource(Context context) {
        String adcropId = AppMetadata.getAdcropsMediaId(context);
        String smartCId = AppMetadata.getSmartCMediaId(context);
        String hashId = AppMetadata.getHashMediaId(context);

        // The checks run from most ids to fewest. All three give ElvetecAd, smartC plus hash give
        // Spider, and adcrops otherwise gives ADCROPS.
        if (!TextUtils.isEmpty(adcropId) && !TextUtils.isEmpty(smartCId) && !TextUtils.isEmpty(hashId)) {
            return AdSource.ELVETEC_AD;
        } else if (!TextUtils.isEmpty(smartCId) && !TextUtils.isEmpty(hashId)) {
            return AdSource.SPIDER;
        } else if (!TextUtils.isEmpty(adcropId)) {
            return AdSource.ADCROPS;
        } else {
            return AdSource.UNKNOWN;
        }
    }
}
