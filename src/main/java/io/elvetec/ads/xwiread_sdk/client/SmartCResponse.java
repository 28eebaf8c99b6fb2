/*
 * This is the Gson target, and the JSON data array fills promotions.
 */
package io.elvetec.ads.xwiread_sdk.client;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class SmartCResponse {
    @SerializedName("data") public List<SmartCPromotion> promotions;
}
