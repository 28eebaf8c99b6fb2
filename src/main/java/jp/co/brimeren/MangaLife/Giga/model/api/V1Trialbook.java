/*
 * Gson-mapped response, extending ErrorResponse, that lists trial books. Each entry carries
 * magazine and book identity, status, cover URLs, a cover version and an update time. The magazine
 * name, title and catch text getters return NFC-normalized strings, and the other getters pass
 * values through as received.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

import java.text.Normalizer;
import java.util.List;

public class V1Trialbook extends ErrorResponse {

    public class Trialbook {

        @SerializedName("magazine_type")
        private int magazineType;

        @SerializedName("magazine_name")
        private String magazineName;

        @SerializedName("book_id")
        private int bookId;

        @SerializedName("book_title")
        private String bookTitle;

        @SerializedName("book_catch")
        private String bookCatch;

        @SerializedName("book_status")
        private int bookStatus;

        @SerializedName("book_cover_url")
        private String bookCoverUrl;

        @SerializedName("book_cover_trimming_url")
        private String bookCoverTrimmingUrl;

        @SerializedName("book_cover_thumbnail_url")
        private String bookCoverThumbnailUrl;

        @SerializedName("book_cover_version")
        private int bookCoverVersion;

        @SerializedName("last_updated")
        private String lastUpdated;

        public int getMagazineType() {
            return magazineType;
        }

        public String getMagazineName() {
            // Unlike V1Top.Item there is no empty-string fallback, here and in getBookTitle and
            // getBookCatch. A missing field makes Normalizer.normalize throw NullPointerException,
            // so these getters need the value to be present.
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

        public int getBookStatus() {
            return bookStatus;
        }

        public String getBookCoverUrl() {
            return bookCoverUrl;
        }

        public String getBookCoverTrimmingUrl() {
            return bookCoverTrimmingUrl;
        }

        public String getBookCoverThumbnailUrl() {
            return bookCoverThumbnailUrl;
        }

        public int getBookCoverVersion() {
            return bookCoverVersion;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }
    }

    /**
     * The JSON key is singular "trialbook" while the getter is getTrialbooks; the list is null
     * when the key is absent.
     */
    @SerializedName("trialbook")
    private List <Trialbook> trialbook;

    public List <Trialbook> getTrialbooks() {
        return trialbook;
    }
}
