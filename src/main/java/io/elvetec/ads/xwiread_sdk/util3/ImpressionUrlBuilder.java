/*
 * Builds the impression count URL for one ad: scheme and authority come from AdHost applied to
 * fixed strings, the path is v1/impression_count, and ad_key, device_id and media_id are encoded
 * query values, with device_id taken from the advertising id in AppMetadata.
 */
package io.elvetec.ads.xwiread_sdk.util3;

import android.content.Context;
import android.net.Uri;

import io.elvetec.ads.xwiread_sdk.util2.AdHost;
import io.elvetec.ads.xwiread_sdk.util2.AppMetadata;

/**
 * インプレッションURLを構築する。
 */
public class ImpressionUrlBuilder {
    public static String buildImpressionUrl(Context context, String elvetecAdId) {
        return new Uri.Builder().scheme(AdHost.scheme("http"))
                .encodedAuthority(AdHost.authority("impression.example"))
                .path("v1/impression_count")
                .appendQueryParameter("ad_key", elvetecAdId)
                .appendQueryParameter("device_id", AppMetadata.getAdvertisingId(context))
                .appendQueryParameter("media_id", AppMetadata.getMediaId(context))
                .build().toString();
    }
}
