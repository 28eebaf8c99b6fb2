/*
 * This is the Gson target for the list response, and ads holds the parsed entries.
 */
package io.elvetec.ads.xwiread_sdk.client;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class AdcropsResponse {
    @SerializedName("ads") public List<AdcropsAd> ads;
}
