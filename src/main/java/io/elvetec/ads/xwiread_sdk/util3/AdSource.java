/*
 * Log-tag labels for the ad source, chosen by VersionLogger from which media ids are set.
 */
package io.elvetec.ads.xwiread_sdk.util3;

/**
 * ログ出力時の広告ソースを識別する
 */
enum AdSource {
    ELVETEC_AD("ElvetecAd"), ADCROPS("adcropsWire"),
    SPIDER("Spider"), UNKNOWN("AdSDK");

    private String label;

    AdSource(String s) {
        label = s;
    }

    public String getLabel() {
        return label;
    }
}
