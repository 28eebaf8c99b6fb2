/*
 * Wraps a single V1Document with the paging and error fields inherited from PageResponse.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

public class V1DocumentItem extends PageResponse {
    @SerializedName("document")
    private V1Document document;

    public V1Document getDocument() {
        return document;
    }
}
