/*
 * Downloads an ad list as JSON and maps each AdcropsAd to an ElvetecAd whose click URL carries the
 * user id. It also fires an ad's network beacon URL. siteId is read once from app metadata in the
 * constructor, and when it is empty both public methods return without any request. Every request
 * goes through buildRequest and the shared HttpClientHolder client. OkHttp's execute() blocks, so
 * callers must stay off the main thread.
 */
package io.elvetec.ads.xwiread_sdk.client;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.elvetec.ads.xwiread_sdk.util2.AdHost;
import io.elvetec.ads.xwiread_sdk.util2.AppMetadata;
import io.elvetec.ads.xwiread_sdk.util2.HttpClientHolder;
import io.elvetec.ads.xwiread_sdk.entity.AdRecord;
import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;
import io.elvetec.ads.xwiread_sdk.util3.ImpressionUrlBuilder;
import io.elvetec.ads.xwiread_sdk.util.AdAccessor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdcropsClient {
    private final Gson gson = new Gson();
    private Context context;
    /**
     * This value is set only in the constructor. When it is empty, fetchAds returns an empty list
     * and sendImpression does nothing.
     */
    private String siteId;
    private String userId;

    public AdcropsClient(Context context, String userId) {
        this.context = context;
        this.siteId = AppMetadata.getAdcropsMediaId(context);
        this.userId = userId;
    }

    /**
     * Every request from this class, both list and beacon, carries this same fixed User-Agent
     * header.
     */
    private Request buildRequest(String url) {
        return new Request.Builder()
                .url(url)
                .header("User-Agent", "8CHK.A/Android/2.2.0/4.2.2/IS03/SHI03/ja/")
                .build();
    }

    /**
     * Fields are copied one to one, except that the click URL comes from the caller and the feed's
     * beacon URL becomes the impression URL.
     */
    private ElvetecAd toElvetecAd(AdcropsAd ad, String clickUrl) {
        // The prefix 1 marks Adcrops ads, so article 42 gives "1:42". The same id is used to build
        // the Elvetec impression URL.
        String adId = String.format("%d:%d", 1, ad.articleId);
        return new AdRecord()
                .setId(adId)
                .setIconUrl(ad.imageIcon)
                .setTitle(ad.title)
                .setDescription(ad.description)
                .setDetail(ad.detail)
                .setUrl(clickUrl)
                .setImpressionUrl(ad.beaconUrl)
                .setElvetecImpressionUrl(ImpressionUrlBuilder.buildImpressionUrl(context, adId))
                .build();
    }

    /**
     * Uri.buildUpon keeps any existing query and appends suid after it, with userId
     * percent-encoded. A linkUrl with query a=1 becomes ...?a=1&suid=<userId>.
     */
    private String buildClickUrl(AdcropsAd ad) {
        return Uri.parse(ad.linkUrl)
                .buildUpon()
                .appendQueryParameter("suid", userId)
                .build()
                .toString();
    }

    /**
     * Only _site varies, and it is taken from siteId; every other query value is fixed. The scheme
     * and authority pass through AdHost, with the defaults given as arguments.
     */
    private String buildListUrl() {
        return new Uri.Builder()
                .scheme(AdHost.scheme("https"))
                .encodedAuthority(AdHost.authority("t.adcrops.net"))
                .path("ad/p/txt")
                .appendQueryParameter("_lang", "ja")
                .appendQueryParameter("_loc", "1")
                .appendQueryParameter("_site", siteId)
                .appendQueryParameter("_page", "1")
                .appendQueryParameter("_count", String.valueOf(10000))
                .appendQueryParameter("_format", "json")
                .appendQueryParameter("_locale", "ja_JP")
                .appendQueryParameter("_pre", "0")
                .build()
                .toString();
    }

    /**
     * Returns an empty list with no network call when siteId is empty. A non-success status closes
     * the body and throws IOException, and connection failures also surface as IOException.
     */
    public List<ElvetecAd> fetchAds() throws IOException {
        List<ElvetecAd> result = new ArrayList<ElvetecAd>();
        if (TextUtils.isEmpty(this.siteId)) {
            return result;
        }

        Request request = buildRequest(buildListUrl());
        Response response = HttpClientHolder.getClient().newCall(request).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }

        // Gson returns null for an empty body, which is logged and yields an empty list rather
        // than an exception. The body is closed only after parsing, because the reader streams
        // from it.
        AdcropsResponse r = gson.fromJson(response.body().charStream(), AdcropsResponse.class);
        response.body().close();
        if (r != null) {
            for (AdcropsAd ad : r.ads) {
                result.add(toElvetecAd(ad, buildClickUrl(ad)));
            }
        } else {
            Log.e("Adcrops", "Invalid media ID.");
        }
        return result;
    }

    /**
     * This method never throws. An empty siteId or an empty beacon URL returns early, and I/O
     * failures are only logged.
     */
    public void sendImpression(ElvetecAd ad) {
        if (TextUtils.isEmpty(this.siteId)) {
            return;
        }

        // This is the ad network's beacon URL. The Elvetec impression is sent separately by
        // ElvetecModifierClient.
        String impressionUrl = AdAccessor.impressionUrl(ad);
        if (TextUtils.isEmpty(impressionUrl)) {
            Log.w("ElvetecAd", "impressionUrl is empty");
            return;
        }

        Request request = buildRequest(impressionUrl);
        try {
            // The body is closed unread whatever the status, which releases the connection.
            HttpClientHolder.getClient().newCall(request).execute().body().close();
        } catch (IOException e) {
            Log.w("ElvetecAd", "failed to send impression");
        }
    }
}
