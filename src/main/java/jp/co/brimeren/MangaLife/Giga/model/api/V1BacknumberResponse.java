/*
 * Holds one page of back-number entries decoded by Gson from a paged reply. The outer class adds
 * the entry list to the paging fields of PageResponse, and each Backnumber carries one book's
 * magazine, title, status and cover data. Text getters return NFC-normalized strings, so composed
 * and decomposed forms of the same characters compare equal. The other getters return fields as
 * decoded.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

import java.text.Normalizer;
import java.util.List;

public class V1BacknumberResponse extends PageResponse {
    @SerializedName("backnumber")
    private List<Backnumber> backnumber;

    public List<Backnumber> getBacknumber() {
        return backnumber;
    }

    /**
     * Non-static inner class; each instance is one element of the backnumber array, with ints left
     * at 0 when a key is missing.
     */
    public class Backnumber {
        @SerializedName("magazine_type")
        private int magazineType;
        @SerializedName("magazine_name")
        private String magazineName;
        @SerializedName("book_id")
        private int bookId;
        @SerializedName("book_title")
        private String bookTitle;
        @SerializedName("episode_num")
        private int episodeNum;
        @SerializedName("book_catch")
        private String bookCatch;
        @SerializedName("book_status")
        private int bookStatus;
        @SerializedName("book_cover_url")
        private String bookCoverUrl;
        @SerializedName("book_cover_thumbnail_url")
        private String bookCoverThumbnailUrl;
        @SerializedName("book_cover_trimming_url")
        private String bookCoverTrimmingUrl;
        @SerializedName("book_cover_version")
        private int bookCoverVersion;
        @SerializedName("book_public_time")
        private String bookPublicTime;

        public int getEpisodeNum() {
            return episodeNum;
        }

        public int getMagazineType() {
            return magazineType;
        }

        public String getMagazineName() {
            // Normalizer.normalize throws NullPointerException when magazine_name was absent or
            // null, so callers get an exception rather than null here; the same holds for the
            // title and catch getters.
            return Normalizer.normalize(magazineName, Normalizer.Form.NFC);
        }

        public int getBookId() {
            return bookId;
        }

        public String getBookTitle() {
            return Normalizer.normalize(bookTitle, Normalizer.Form.NFC);
        }

        public String getBookCatch() {
            return Normalizer.normalize(bookCatch, Normalizer.Form.NFC);
        }

        public String getBookPublicTime() {
            return bookPublicTime;
        }

        public int getBookStatus() {
            return bookStatus;
        }

        public String getBookCoverUrl() {
            return bookCoverUrl;
        }

        public String getBookCoverThumbnailUrl() {
            return bookCoverThumbnailUrl;
        }

        public String getBookCoverTrimmingUrl() {
            return bookCoverTrimmingUrl;
        }

        public int getBookCoverVersion() {
            return bookCoverVersion;
        }
    }
}
