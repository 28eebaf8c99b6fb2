/*
 * In-feed ad client: the constructor starts the first load, loaded ads replace the contents of an
 * AdRotation on the Handler thread, and callers pull ads one at a time with getAd. Unlike
 * ElvetecAdClient it keeps no scheduler, so refresh only fetches again.
 */
package io.elvetec.ads.xwiread_sdk.client2;

import android.content.Context;
import android.support.annotation.NonNull;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;
import io.elvetec.ads.xwiread_sdk.listener.OnReadyAdsListener;
import io.elvetec.ads.xwiread_sdk.loader.AdRotation;

import java.util.List;

public class ElvetecInFeedAdClient extends BaseAdClient {
    OnReadyAdsListener mOnAdsLoadedListener;

    AdRotation mInFeedAdProvider;

    public ElvetecInFeedAdClient(@NonNull Context context, @NonNull OnReadyAdsListener listener) {
        super(context);
        this.mOnAdsLoadedListener = listener;
        this.mInFeedAdProvider = new AdRotation();
        this.fetchAds();
    }

    public ElvetecAd getAd() {
        return mInFeedAdProvider.nextAd();
    }

    @Override
    void receiveValue(Exception error) {
        if (this.mOnAdsLoadedListener != null) {
            this.mHandler.post(new InFeedAdsFailedTask(this, error));
        }
    }

    @Override
    void receiveValue(List<ElvetecAd> ads) {
        if (this.mOnAdsLoadedListener != null) {
            this.mHandler.post(new InFeedAdsLoadedTask(this, ads));
        }
    }

    @Override
    public void refresh() {
        this.fetchAds();
    }

    @Override
    public void sendImpression(@NonNull ElvetecAd ad) {
        super.sendImpression(ad);
    }
}
