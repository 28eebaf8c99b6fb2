/*
 * Gson maps this envelope with an AdConfig under "data" and an ErrorInfo under "error"; Gson
 * leaves a field null when its key is absent from the JSON.
 */
package io.elvetec.ads.xwiread_sdk.entity;

import com.google.gson.annotations.SerializedName;

public class AdResponse {

	@SerializedName("data")
	public AdConfig data;

	@SerializedName("error")
	public ErrorInfo error;
}
