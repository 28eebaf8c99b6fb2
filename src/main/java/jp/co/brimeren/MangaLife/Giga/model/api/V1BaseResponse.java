/*
 * Decodes an error code and message; a non-zero code marks the reply as failed, and zero marks
 * success.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

public class V1BaseResponse {
    private int error_code;
    private String error;

    public int getError_code() {
        return error_code;
    }

    public String getError() {
        return error;
    }

    public boolean isError() {
        return (this.error_code != 0);
    }
}
