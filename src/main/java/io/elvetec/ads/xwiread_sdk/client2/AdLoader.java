/*
 * Runs one blocking ad load: it reads the media and advertising IDs, lets AdFetcher fill a shared
 * map through AdLoadCallback, then passes that map to AdResolver and returns the resolved ads as a
 * list.
 */
package io.elvetec.ads.xwiread_sdk.client2;

import android.content.Context;
import android.text.TextUtils;

import io.elvetec.ads.xwiread_sdk.util2.AppMetadata;
import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;
import io.elvetec.ads.xwiread_sdk.loader.AdFetcher;
import io.elvetec.ads.xwiread_sdk.loader.AdResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AdLoader {
    private Context context;

    public AdLoader(Context context) {
        this.context = context;
    }

    public List<ElvetecAd> loadAds() {
        final Map<String, ElvetecAd> map = new HashMap<>();
        String mediaId = AppMetadata.getMediaId(context);
        final String advertisingId = AppMetadata.getAdvertisingId(context);

        // A missing or empty media ID stops the load before any fetch, and FetchTask turns the
        // exception into a failure callback.
        if (TextUtils.isEmpty(mediaId)) {
            throw new IllegalStateException("failed to load media ID from AndroidManifest.xml");
        }

        AdFetcher fetcher = new AdFetcher(context, advertisingId);
        fetcher.load(new AdLoadCallback(this, map));

        List<ElvetecAd> result = new ArrayList<>();
        AdResolver resolver = new AdResolver(context, mediaId, advertisingId);
        try {
            result.addAll(resolver.resolve(map).values());
        } catch (Exception e) {
            result.addAll(map.values());
        }
        return result;
    }
}
