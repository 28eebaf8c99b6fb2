/*
 * Adds the current and last page numbers of a paged JSON reply to ErrorResponse; paged list
 * responses extend it.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

public class PageResponse extends ErrorResponse {
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("max_page")
    private int maxPage;

    public int getMaxPage() {
        return maxPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
