package io.elvetec.ads.xwiread_sdk.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One item of the modifier's "replaces" list: how the ad under adKey is shown. Absent keys stay
 * null.
 */
public class AdDecoration {
	@SerializedName("adKey")
	public String adKey;
	@SerializedName("redirectUrl")
	public String redirectUrl;
	@SerializedName("imageUrl144x144")
	public String imageUrl144x144;
	@SerializedName("imageUrl300x200")
	public String imageUrl300x200;
	@SerializedName("title")
	public String title;
	@SerializedName("description")
	public String description;
	@SerializedName("linkText")
	public String linkText;
}
