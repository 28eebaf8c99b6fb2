/*
 * Holds the ElvetecAd to show, set once in the constructor with no setter.
 */
package jp.co.brimeren.MangaLife.Giga.events;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;

public class OnCallShowAdEvent {
    private ElvetecAd ad;

    public ElvetecAd getAd() {
        return ad;
    }

    public OnCallShowAdEvent(ElvetecAd ad) {
        this.ad = ad;
    }
}
