/*
 * One scheduled display step: it takes the next ad from the rotation, records its impression, and
 * posts a BindAdTask so the listener receives the ad on the Handler thread.
 */
package io.elvetec.ads.xwiread_sdk.client2;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;
import io.elvetec.ads.xwiread_sdk.listener.OnAdChangeListener;

class ShowAdTask implements Runnable {
    final ElvetecAdClient client;
    final OnAdChangeListener listener;

    ShowAdTask(ElvetecAdClient client, OnAdChangeListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {

        final ElvetecAd ad = client.mAdProvider.nextAd();
        // When the rotation gives no ad, this step neither tracks nor binds anything.
        if (ad == null) {
            return;
        }

        client.sendImpression(ad);
        client.mHandler.post(new BindAdTask(this, ad));

    }
}
