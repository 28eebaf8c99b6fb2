/*
 * Runs on the Handler thread, replacing the in-feed rotation's contents with the new ads and then
 * reporting the rotation's count to the listener.
 */
package io.elvetec.ads.xwiread_sdk.client2;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;

import java.util.List;

class InFeedAdsLoadedTask implements Runnable {
    final ElvetecInFeedAdClient client;
    final List<ElvetecAd> ads;

    InFeedAdsLoadedTask(ElvetecInFeedAdClient client, List<ElvetecAd> ads) {
        this.client = client;
        this.ads = ads;
    }

    @Override
    public void run() {
        client.mInFeedAdProvider.clear();
        client.mInFeedAdProvider.setAds(ads);
        client.mOnAdsLoadedListener.onSuccess(client.mInFeedAdProvider.getCount());
    }
}
