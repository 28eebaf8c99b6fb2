/*
 * Carries one page of V1Document entries alongside the current and maximum page numbers from
 * PageResponse.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V1DocumentList extends PageResponse {
    @SerializedName("documents")
    private List<V1Document> documents;

    public List<V1Document> getDocuments() {
        return documents;
    }
}
