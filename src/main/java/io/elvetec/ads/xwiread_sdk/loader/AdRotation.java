/*
 * Hands out ads from the list given to setAds in a repeating cycle, returning ElvetecAd.BLANK
 * while no list or an empty list is set.
 */
package io.elvetec.ads.xwiread_sdk.loader;

import android.support.annotation.NonNull;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;

import java.util.List;

/**
 * 広告を順番に返す。
 */
public class AdRotation {
    protected int index;
    protected List<ElvetecAd> ads;

    /** 広告の数を返す */
    public int getCount() {
        return ads == null ? 0 : ads.size();
    }

    /** 広告を設定 */
    public void setAds(@NonNull List<ElvetecAd> ads) {
        this.ads = ads;
    }

    /** 次の広告を取得 */
    public ElvetecAd nextAd() {
        if (ads == null || ads.isEmpty()) {
            return ElvetecAd.BLANK;
        }

        // With 3 ads, calls return positions 0, 1, 2, 0; setAds keeps index, so a new list
        // continues from the old count.
        final int i = index % ads.size();
        ElvetecAd ad = ads.get(i);
        index++;

        return ad;
    }

    /** 広告をクリア */
    public void clear() {
        if (ads != null) {
            ads.clear();
            ads = null;
            index = 0;
        }
    }
}
