/*
 * Callback through which the caller is handed the ElvetecAd to show, via bindAd.
 */
package io.elvetec.ads.xwiread_sdk.listener;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;

/**
 * 表示する広告情報を設定する為のリスナー
 */
public interface OnAdChangeListener {
    void bindAd(ElvetecAd elvetecAd);
}
