/*
 * Gson-mapped response that adds a status string and a rest_time string to the error fields
 * inherited from ErrorResponse.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

public class V1Status extends ErrorResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("rest_time")
    private String restTime;

    public String getStatus() {
        return status;
    }

    public String getRestTime() {
        return restTime;
    }
}
