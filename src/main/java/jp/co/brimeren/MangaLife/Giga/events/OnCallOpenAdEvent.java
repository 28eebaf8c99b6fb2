/*
 * Holds the ElvetecAd to open, set once in the constructor with no setter.
 */
package jp.co.brimeren.MangaLife.Giga.events;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;

public class OnCallOpenAdEvent {
    private ElvetecAd ad;

    public ElvetecAd getAd() {
        return ad;
    }

    public OnCallOpenAdEvent(ElvetecAd ad) {
        this.ad = ad;
    }
}
