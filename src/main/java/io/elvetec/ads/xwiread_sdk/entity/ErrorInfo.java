/*
 * Gson maps this error payload, whose only field is the "message" text; it stays null if the key
 * is absent.
 */
package io.elvetec.ads.xwiread_sdk.entity;

import com.google.gson.annotations.SerializedName;

public class ErrorInfo {

	@SerializedName("message")
	public String message;
}
