/*
 * Completion callback for loading ads: onSuccess reports how many ads are ready, and onFailure
 * passes the exception.
 */
package io.elvetec.ads.xwiread_sdk.listener;

/**
 * Xwireの広告取得処理完了の通知用リスナー
 */
public interface OnReadyAdsListener {
    void onSuccess(int adCount);

    void onFailure(Exception e);
}
