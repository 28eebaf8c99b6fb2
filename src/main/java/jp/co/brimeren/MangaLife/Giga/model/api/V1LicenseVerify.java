/*
 * Decodes a boolean verify result that defaults to false when the reply omits it.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

public class V1LicenseVerify extends ErrorResponse {
    @SerializedName("verify")
    private boolean verify;

    public boolean isVerify() {
        return verify;
    }
}
