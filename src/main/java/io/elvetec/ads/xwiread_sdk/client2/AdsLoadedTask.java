package io.elvetec.ads.xwiread_sdk.client2;

import java.util.List;

/**
 * Runs on the handler thread and replaces the previous ads, then reports how many are available.
 */
class AdsLoadedTask implements Runnable {
    final ElvetecAdClient client;
    final List ads;

    AdsLoadedTask(ElvetecAdClient client, List ads) {
        this.client = client;
        this.ads = ads;
    }

    @Override
    public void run() {
        client.mAdProvider.clear();
        client.mAdProvider.setAds(ads);
        client.mOnAdsLoadedListener.onSuccess(client.mAdProvider.getCount());
    }
}
