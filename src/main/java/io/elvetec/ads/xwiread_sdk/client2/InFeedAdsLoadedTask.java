package io.elvetec.ads.xwiread_sdk.client2;

import java.util.List;

/**
 * Runs on the handler thread and replaces the in-feed ads, then reports the new count.
 */
class InFeedAdsLoadedTask implements Runnable {
    final ElvetecInFeedAdClient client;
    final List ads;

    InFeedAdsLoadedTask(ElvetecInFeedAdClient in, List ads) {
        this.client = in;
        this.ads = ads;
    }

    @Override
    public void run() {
        client.mInFeedAdProvider.clear();
        client.mInFeedAdProvider.setAds(ads);
        client.mOnAdsLoadedListener.onSuccess(client.mInFeedAdProvider.getCount());
    }
}
