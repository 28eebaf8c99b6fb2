/*
 * Delivers a load failure to the ElvetecAdClient listener, running onFailure on the thread of the
 * Handler it is posted to.
 */
package io.elvetec.ads.xwiread_sdk.client2;

class AdsFailedTask implements Runnable {
    final ElvetecAdClient client;
    final Exception error;

    AdsFailedTask(ElvetecAdClient client, Exception error) {
        this.client = client;
        this.error = error;
    }

    @Override
    public void run() {
        client.mOnAdsLoadedListener.onFailure(error);
    }
}
