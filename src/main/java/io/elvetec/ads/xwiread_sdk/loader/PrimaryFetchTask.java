/*
 * Runs on the thread from AdFetcher.newPrimaryThread, storing AdcropsClient's ads in
 * fetcher.primaryAds, or on any exception storing it in fetcher.error and leaving primaryAds as it
 * was.
 */
package io.elvetec.ads.xwiread_sdk.loader;

import io.elvetec.ads.xwiread_sdk.client.AdcropsClient;

class PrimaryFetchTask implements Runnable {
    final AdFetcher fetcher;

    PrimaryFetchTask(AdFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void run() {
        AdcropsClient adcropsClient = new AdcropsClient(fetcher.context, fetcher.userId);
        try {
            fetcher.primaryAds = adcropsClient.fetchAds();
        } catch (Exception e) {
            fetcher.error = e;
            e.printStackTrace();
        }
    }
}
