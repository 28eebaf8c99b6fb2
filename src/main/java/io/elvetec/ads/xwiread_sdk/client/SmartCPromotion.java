/*
 * This is the Gson target for one entry in the promotion list. SmartCClient maps each field onto
 * an ElvetecAd and keeps promotionId as a string.
 */
package io.elvetec.ads.xwiread_sdk.client;

import com.google.gson.annotations.SerializedName;

class SmartCPromotion {
    @SerializedName("promotion_id") public String promotionId;
    @SerializedName("official_name") public String officialName;
    @SerializedName("promotion_description") public String promotionDescription;
    @SerializedName("icon_image") public String iconImage;
    @SerializedName("click_url") public String clickUrl;
}
