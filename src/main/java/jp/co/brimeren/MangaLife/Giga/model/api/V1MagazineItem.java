/*
 * Wraps a single V1Magazine with the fields inherited from ErrorResponse.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

public class V1MagazineItem extends ErrorResponse {
    @SerializedName("magazine")
    private V1Magazine magazine;

    public V1Magazine getMagazine() {
        return magazine;
    }
}
