package io.elvetec.ads.xwiread_sdk.loader;

import android.support.annotation.NonNull;

import io.elvetec.ads.xwiread_sdk.client.AdcropsClient;
import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;

class ImpressionTask implements Runnable {
    final ImpressionTracker tracker;
    private ElvetecAd ad;

    public ImpressionTask(ImpressionTracker tracker, @NonNull ElvetecAd ad) {
        this.tracker = tracker;
        this.ad = ad;
    }

    @Override
    public void run() {
        // This runs on the TaskExecutor pool, and the client gets no user id.
        AdcropsClient adcropsClient = new AdcropsClient(tracker.context, null);
        adcropsClient.sendImpression(ad);
    }
}
