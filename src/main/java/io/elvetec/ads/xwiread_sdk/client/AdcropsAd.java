/*
 * Gson fills these public fields from one ad object in the list response by their JSON keys, and
 * AdcropsClient then turns each one into an ElvetecAd.
 */
package io.elvetec.ads.xwiread_sdk.client;

import com.google.gson.annotations.SerializedName;

class AdcropsAd {
    @SerializedName("article_id") public int articleId;
    @SerializedName("title") public String title;
    @SerializedName("description") public String description;
    @SerializedName("detail") public String detail;
    @SerializedName("link_url") public String linkUrl;
    @SerializedName("image_icon_144") public String imageIcon;
    @SerializedName("beacon_url") public String beaconUrl;
}
