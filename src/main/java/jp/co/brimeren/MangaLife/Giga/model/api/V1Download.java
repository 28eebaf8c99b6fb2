/*
 * Holds a download link plus the Signature and Expires values from an error-capable reply; the
 * JSON keys are capitalized and must match the reply exactly.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

public class V1Download extends ErrorResponse {
    @SerializedName("url")
    private String url;
    @SerializedName("Signature")
    private String signature;
    @SerializedName("Expires")
    private int expires;

    public String getSignature() {
        return signature;
    }

    public int getExpires() {
        return expires;
    }

    public String getUrl() {
        return url;
    }
}
