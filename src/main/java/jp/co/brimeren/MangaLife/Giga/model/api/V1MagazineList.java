/*
 * Carries a list of V1Magazine entries with the inherited error fields; unlike the document lists,
 * it has no paging.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V1MagazineList extends ErrorResponse {
    @SerializedName("magazines")
    private List<V1Magazine> magazines;

    public List<V1Magazine> getMagazines() {
        return magazines;
    }
}
