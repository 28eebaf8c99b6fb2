/*
 * Runs on the client's Handler thread, replacing the contents of the ElvetecAdClient rotation with
 * the newly loaded list and then reporting the rotation's count to the listener.
 */
package io.elvetec.ads.xwiread_sdk.client2;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;

import java.util.List;

class AdsLoadedTask implements Runnable {
    final ElvetecAdClient client;
    final List<ElvetecAd> ads;

    AdsLoadedTask(ElvetecAdClient client, List<ElvetecAd> ads) {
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
