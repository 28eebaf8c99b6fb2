/*
 * Runs on the thread from AdFetcher.newSecondaryThread, storing SmartCClient's ads in
 * fetcher.secondaryAds, or on any exception storing it in fetcher.error and leaving secondaryAds
 * as it was.
 */
package io.elvetec.ads.xwiread_sdk.loader;

import io.elvetec.ads.xwiread_sdk.client.SmartCClient;

class SecondaryFetchTask implements Runnable {
    final AdFetcher fetcher;

    SecondaryFetchTask(AdFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void run() {
        SmartCClient smartCClient = new SmartCClient(fetcher.context, fetcher.userId);
        try {
            fetcher.secondaryAds = smartCClient.fetchAds();
        } catch (Exception e) {
            fetcher.error = e;
            e.printStackTrace();
        }
    }
}
