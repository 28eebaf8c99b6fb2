/*
 * Downloads a promotion list as JSON and maps each SmartCPromotion to an ElvetecAd; the id, click
 * URL and Elvetec impression URL are all built here. Both mediaId and hashMediaId come from app
 * metadata at construction. Both must be non-empty, or fetchAds returns an empty list without
 * sending a request. The call blocks on OkHttp's execute() through the shared HttpClientHolder
 * client.
 */
package io.elvetec.ads.xwiread_sdk.client;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SmartCClient {
    private final Gson gson = new Gson();
    private Context context;
    private String mediaId;
    private String hashMediaId;
    private String userId;

    public SmartCClient(@NonNull Context context, @NonNull String userId) {
        this.context = context;
        this.mediaId = AppMetadata.getSmartCMediaId(context);
        this.hashMediaId = AppMetadata.getHashMediaId(context);
        this.userId = userId;
    }

    /**
     * The id is "2:" followed by the string promotionId, so promotion ab7 gives "2:ab7".
     * promotionDescription fills both description and detail. Only the Elvetec impression URL is
     * set here, with no network beacon URL.
     */
    private ElvetecAd toElvetecAd(SmartCPromotion promotion, String clickUrl) {
        String adId = String.format("%d:%s", 2, promotion.promotionId);
        return new AdRecord()
                .setId(adId)
                .setIconUrl(promotion.iconImage)
                .setTitle(promotion.officialName)
                .setDescription(promotion.promotionDescription)
                .setDetail(promotion.promotionDescription)
                .setUrl(clickUrl)
                .setElvetecImpressionUrl(ImpressionUrlBuilder.buildImpressionUrl(context, adId))
                .build();
    }

    /**
     * Wraps buildUrl in a plain request with no extra headers.
     */
    private Request buildRequest() {
        return new Request.Builder()
                .url(buildUrl())
                .build();
    }

    /**
     * Both ids are appended percent-encoded. The scheme and authority pass through AdHost, with
     * the defaults given as arguments.
     */
    private String buildUrl() {
        return new Uri.Builder()
                .scheme(AdHost.scheme("https"))
                .encodedAuthority(AdHost.authority("elvetec.smart-c.jp"))
                .path("sdk")
                .appendQueryParameter("hash_media_id", this.hashMediaId)
                .appendQueryParameter("media_id", this.mediaId)
                .build()
                .toString();
    }

    public List<ElvetecAd> fetchAds() throws IOException {
        List<ElvetecAd> result = new ArrayList<ElvetecAd>();
        if (TextUtils.isEmpty(this.mediaId) || TextUtils.isEmpty(this.hashMediaId)) {
            return result;
        }

        Request request = buildRequest();
        Response response = HttpClientHolder.getClient().newCall(request).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }

        // Gson returns null for an empty body, which is logged and gives an empty list.
        SmartCResponse r = gson.fromJson(response.body().charStream(), SmartCResponse.class);
        response.body().close();
        if (r != null) {
            // Each click URL is clickUrl, then userId with no encoding, then &companyid=2. For
            // example, a clickUrl ending in uid= with user u7 gives ...uid=u7&companyid=2.
            for (SmartCPromotion p : r.promotions) {
                // the user id is appended directly to the click URL
                result.add(toElvetecAd(p, String.format("%s%s&companyid=2", p.clickUrl, userId)));
            }
        } else {
            Log.e("SmartC", "Invalid media ID.");
        }
        return result;
    }
}
