/*
 * Wraps one in-feed ad client for the whole app. initialize() builds the client, and the client's
 * ready callback turns the enabled flag on only when at least one ad loaded. The other methods
 * forward to that client. getAd returns null until that callback reports a positive count.
 * sendImpression and openAd need initialize() to have run first, or the client is still null.
 */
package jp.co.brimeren.MangaLife.Giga.ad;

import android.app.Activity;
import android.content.Context;

import io.elvetec.ads.xwiread_sdk.client2.ElvetecInFeedAdClient;
import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;
import io.elvetec.ads.xwiread_sdk.listener.OnReadyAdsListener;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class ElvetecAdManager {

    private final Context mContext;

    /**
     * Stays false after a load failure or a zero count, so getAd keeps returning null and callers
     * must handle that.
     */
    private boolean mEnable;
    private ElvetecInFeedAdClient mClient;

    @Inject
    public ElvetecAdManager(Context context) {
        mContext = context;
    }

    public void initialize() {
        mClient = new ElvetecInFeedAdClient(mContext, new OnReadyAdsListener() {
            @Override
            public void onSuccess(int sdkLoadedCount) {
                mEnable = sdkLoadedCount > 0;
            }

            @Override
            public void onFailure(Exception exception) {
                Timber.e(exception, "elvetec initialize failed");
            }
        });
    }

    public ElvetecAd getAd() {
        return mEnable ? mClient.getAd() : null;
    }

    public void sendImpression(ElvetecAd ad) {
        mClient.sendImpression(ad);
    }

    public void openAd(Activity activity, ElvetecAd ad) {
        mClient.openAd(activity, ad);
    }

    public boolean isEnable() {
        return mEnable;
    }
}
