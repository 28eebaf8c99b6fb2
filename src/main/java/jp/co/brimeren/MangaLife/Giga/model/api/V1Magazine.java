/*
 * Describes one magazine or book entry decoded by Gson: magazine type and name, book identity,
 * title, catch and status, cover links and version, last update text, and a user target type. The
 * three text getters NFC-normalize on each call. Every other getter returns the field as decoded,
 * with ints at 0 and strings null when a key is missing.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

import java.text.Normalizer;

public class V1Magazine {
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
    @SerializedName("book_cover_thumbnail_url")
    private String bookCoverThumbnailUrl;
    @SerializedName("book_cover_trimming_url")
    private String bookCoverTrimmingUrl;
    @SerializedName("book_cover_version")
    private int bookCoverVersion;
    /**
     * Kept as raw text; nothing here parses it.
     */
    @SerializedName("last_updated")
    private String lastUpdated;
    @SerializedName("user_target_type")
    private int userTargetType;

    public int getMagazineType() {
        return magazineType;
    }

    public String getMagazineName() {
        // Normalization runs on every call and throws NullPointerException when the decoded name
        // is null; title and catch behave the same.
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

    public int getBookStatus() {
        return bookStatus;
    }

    public int getUserTargetType() {
        return userTargetType;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }
}
