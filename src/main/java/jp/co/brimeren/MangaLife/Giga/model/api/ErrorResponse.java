package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * Error part shared by every API response. An absent error_code reads as 0, which means success.
 */
public class ErrorResponse {
    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("error")
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
