/*
 * Receives the merged ads and an error that stays null unless a fetch failed.
 */
package io.elvetec.ads.xwiread_sdk.loader;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;

import java.util.Map;

public interface AdsCallback {
    void onComplete(Map<String, ElvetecAd> result, Exception error);
}
