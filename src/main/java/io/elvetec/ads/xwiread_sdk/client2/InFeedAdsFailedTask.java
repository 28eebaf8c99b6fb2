/*
 * Delivers a load failure to the ElvetecInFeedAdClient listener on the thread of the Handler it is
 * posted to.
 */
package io.elvetec.ads.xwiread_sdk.client2;

class InFeedAdsFailedTask implements Runnable {
    final ElvetecInFeedAdClient client;
    final Exception error;

    InFeedAdsFailedTask(ElvetecInFeedAdClient client, Exception error) {
        this.client = client;
        this.error = error;
    }

    @Override
    public void run() {
        client.mOnAdsLoadedListener.onFailure(error);
    }
}
