/*
 * Gson maps this ad configuration from JSON by the given key names: a rotation limit, two string
 * lists and a list of AdDecoration replacements.
 */
package io.elvetec.ads.xwiread_sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdConfig {
	@SerializedName("adsRotationLimit")
	public int adsRotationLimit;
	@SerializedName("priorities")
	public List<String> priorities;
	@SerializedName("ignorances")
	public List<String> ignorances;
	@SerializedName("replaces")
	public List<AdDecoration> replaces;
}
