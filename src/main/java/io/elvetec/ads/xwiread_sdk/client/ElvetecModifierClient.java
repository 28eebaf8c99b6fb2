/*
 * Builds a GET URL from the media id, the device id and fixed sdk_version and platform values,
 * then parses the JSON reply into an AdResponse. A reply that holds only an error becomes an
 * IOException. Both network methods block on OkHttp's execute() through the shared
 * HttpClientHolder client.
 */
package io.elvetec.ads.xwiread_sdk.client;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.elvetec.ads.xwiread_sdk.util2.AdHost;
import io.elvetec.ads.xwiread_sdk.util2.AppMetadata;
import io.elvetec.ads.xwiread_sdk.util2.HttpClientHolder;
import io.elvetec.ads.xwiread_sdk.entity.AdResponse;
import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;
import io.elvetec.ads.xwiread_sdk.util.AdAccessor;

import java.io.IOException;

/**
 * Fetches ad modifiers from the Elvetec API and sends Elvetec's own impression URLs.
 */
public class ElvetecModifierClient {
    private final Gson gson;
    private String mediaId;
    private String deviceId;

    public ElvetecModifierClient(@NonNull Context context, @NonNull String deviceId) {
        this.mediaId = AppMetadata.getMediaId(context);
        this.deviceId = deviceId;
        // Any Date fields reached from AdResponse are parsed with this pattern, which has no zone
        // part and no fractional seconds.
        this.gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
    }

    /**
     * Unlike AdcropsClient, this sets no User-Agent header, so OkHttp's default applies.
     */
    private Request buildRequest(String url) {
        return new Request.Builder()
                .url(url)
                .build();
    }

    /**
     * sdk_version and platform are fixed, and mediaId and deviceId are appended percent-encoded.
     * Unlike the fetchAds methods of the other clients, nothing checks first whether mediaId is
     * empty.
     */
    private String buildUrl() {
        return new Uri.Builder()
                .scheme(AdHost.scheme("https"))
                .encodedAuthority(AdHost.authority("ads.elvetec.io"))
                .path("v1/advertisement_modifiers")
                .appendQueryParameter("sdk_version", "2.0.0")
                .appendQueryParameter("media_id", mediaId)
                .appendQueryParameter("platform", "Android")
                .appendQueryParameter("device_id", this.deviceId)
                .build()
                .toString();
    }

    /**
     * Throws IOException when the connection fails, when the status is not a success, or when the
     * reply has null data and a set error, whose message is logged first. A reply where both
     * fields are null is returned as is, so callers must check data.
     */
    public AdResponse fetchModifier() throws IOException {
        Request request = buildRequest(buildUrl());
        Response response = HttpClientHolder.getClient().newCall(request).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }

        AdResponse r = gson.fromJson(response.body().charStream(), AdResponse.class);
        response.body().close();
        if (r.data == null && r.error != null) {
            Log.e("Elvetec", r.error.message);
            throw new IOException(r.error.message);
        }
        return r;
    }

    public void sendImpression(ElvetecAd ad) {
        // Sends the Elvetec impression URL built from the ad id. It is separate from the network
        // beacon sent by AdcropsClient.
        String impressionUrl = AdAccessor.elvetecImpressionUrl(ad);
        if (TextUtils.isEmpty(impressionUrl)) {
            Log.w("ElvetecAd", "impressionUrl is empty");
            return;
        }

        Request request = buildRequest(impressionUrl);
        try {
            // Closing the body unread releases the connection; the HTTP status is not examined.
            HttpClientHolder.getClient().newCall(request).execute().body().close();
        } catch (IOException e) {
            Log.w("ElvetecAd", "failed to send impression");
        }
    }
}
