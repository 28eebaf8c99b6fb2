/*
 * Sends one ad's impression through ElvetecModifierClient, built with the tracker's context and a
 * null second argument; ImpressionTracker queues it for ids of type 1 and 2.
 */
package io.elvetec.ads.xwiread_sdk.loader;

import android.support.annotation.NonNull;

import io.elvetec.ads.xwiread_sdk.client.ElvetecModifierClient;
import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;

class ReportTask implements Runnable {
    final ImpressionTracker tracker;
    private ElvetecAd ad;

    public ReportTask(ImpressionTracker tracker, @NonNull ElvetecAd ad) {
        this.tracker = tracker;
        this.ad = ad;
    }

    @Override
    public void run() {
        ElvetecModifierClient modifierClient = new ElvetecModifierClient(tracker.context, null);
        modifierClient.sendImpression(ad);
    }
}
