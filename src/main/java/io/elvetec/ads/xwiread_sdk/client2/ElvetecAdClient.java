/*
 * Rotating ad client: the constructor starts the first load, loaded ads fill an AdRotation on the
 * Handler thread, and showAd schedules a ShowAdTask through RefreshScheduler that takes the next
 * ad, records an impression and binds it on the Handler thread. refresh cancels the schedule
 * before fetching again, while release only cancels it.
 */
package io.elvetec.ads.xwiread_sdk.client2;

import android.content.Context;
import android.support.annotation.NonNull;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;
import io.elvetec.ads.xwiread_sdk.listener.OnAdChangeListener;
import io.elvetec.ads.xwiread_sdk.listener.OnReadyAdsListener;
import io.elvetec.ads.xwiread_sdk.loader.AdRotation;
import io.elvetec.ads.xwiread_sdk.loader.RefreshScheduler;

import java.util.List;

public class ElvetecAdClient extends BaseAdClient {
    OnReadyAdsListener mOnAdsLoadedListener;
    private RefreshScheduler mScheduler;
    AdRotation mAdProvider;

    public ElvetecAdClient(@NonNull Context context, @NonNull OnReadyAdsListener listener) {
        super(context);
        this.mOnAdsLoadedListener = listener;
        this.mAdProvider = new AdRotation();
        this.mScheduler = new RefreshScheduler();
        this.fetchAds();
    }

    @Override
    void receiveValue(Exception error) {
        if (this.mOnAdsLoadedListener != null) {
            // Posting moves the listener call off the fetch thread onto the Handler thread; with
            // no listener the result is simply discarded.
            this.mHandler.post(new AdsFailedTask(this, error));
        }
    }

    @Override
    void receiveValue(List<ElvetecAd> ads) {
        if (this.mOnAdsLoadedListener != null) {
            this.mHandler.post(new AdsLoadedTask(this, ads));
        }
    }

    @Override
    public void refresh() {
        this.mScheduler.cancel();
        this.fetchAds();
    }

    public void release() {
        this.mScheduler.cancel();
    }

    public void showAd(OnAdChangeListener listener) {
        this.mScheduler.schedule(new ShowAdTask(this, listener));
    }
}
