/*
 * Shared base for the ad clients: fetchAds starts a FetchTask on a new thread that calls
 * AdLoader.loadAds and hands the list or the exception to one of the two receiveValue overloads.
 * Subclasses post those results back through mHandler. The base also opens an ad, either in
 * AdDialog or as a URL, and forwards impressions to ImpressionTracker.
 */
package io.elvetec.ads.xwiread_sdk.client2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;

import io.elvetec.ads.xwiread_sdk.util.AdAccessor;
import io.elvetec.ads.xwiread_sdk.util.AdDialog;
import io.elvetec.ads.xwiread_sdk.util3.VersionLogger;
import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;
import io.elvetec.ads.xwiread_sdk.loader.ImpressionTracker;

import java.util.List;

abstract class BaseAdClient {
    protected Context mContext;
    AdLoader mAdLoader;
    /**
     * Bound to the Looper of the thread that constructs the client, so posted tasks run there; a
     * thread without a Looper cannot create it, so build clients on one such as the main thread.
     */
    protected Handler mHandler = new Handler();
    protected boolean isLoading;
    private ImpressionTracker mImpressionTracker;

    protected BaseAdClient(@NonNull Context context) {
        VersionLogger.logVersion(context);
        this.mContext = context;
        this.mAdLoader = new AdLoader(context);
        this.mImpressionTracker = new ImpressionTracker(context);
    }

    private boolean canOpenInWebViewWithAd(ElvetecAd ad) {
        return AdAccessor.hasCushionPage(ad);
    }

    private void openUrl(Context uiContext, ElvetecAd ad) {

        Uri uri = Uri.parse(AdAccessor.url(ad));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            uiContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles the ad link, so nothing opens.
        }
    }

    protected void fetchAds() {
        // A fetch requested while one is running is dropped, not queued; FetchTask clears the flag
        // in its finally block.
        if (this.isLoading) {
            return;
        }
        this.isLoading = true;
        (new Thread(new FetchTask(this))).start();
    }

    public void openAd(@NonNull Activity uiContext, @NonNull ElvetecAd ad) {
        // Ads with a cushion page open in AdDialog; all others go straight to their URL through an
        // ACTION_VIEW intent.
        if (this.canOpenInWebViewWithAd(ad)) {
            AdDialog.show(uiContext, ad);
        } else {
            this.openUrl(uiContext, ad);
        }
    }

    protected void sendImpression(@NonNull ElvetecAd ad) {
        this.mImpressionTracker.track(ad);
    }

    abstract void receiveValue(Exception error);

    abstract void receiveValue(List<ElvetecAd> ads);

    public abstract void refresh();
}
