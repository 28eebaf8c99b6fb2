/*
 * Background body of fetchAds: routes the loaded list or any exception to the client's
 * receiveValue and clears isLoading however the load ends.
 */
package io.elvetec.ads.xwiread_sdk.client2;

class FetchTask implements Runnable {
    final BaseAdClient client;

    FetchTask(BaseAdClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            client.receiveValue(client.mAdLoader.loadAds());
        } catch (Exception e) {
            client.receiveValue(e);
        } finally {
            client.isLoading = false;
        }

    }
}
