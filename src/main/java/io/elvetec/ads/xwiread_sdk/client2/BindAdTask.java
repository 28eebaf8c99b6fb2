/*
 * Hands an ad to the OnAdChangeListener of its ShowAdTask on the Handler thread, skipping the call
 * when that listener is null.
 */
package io.elvetec.ads.xwiread_sdk.client2;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;

class BindAdTask implements Runnable {
    final ShowAdTask showTask;
    final ElvetecAd ad;

    BindAdTask(ShowAdTask showTask, ElvetecAd ad) {
        this.showTask = showTask;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (showTask.listener != null) {
            showTask.listener.bindAd(ad);
        }
    }
}
