/*
 * Immutable back-issue record that brings together book data from four sources: explicit values, a
 * V1BacknumberResponse entry, a downloaded-book database row and a MagazineItem. Each constructor
 * fills the same magazine, book, status and cover fields, using fixed defaults where a source
 * lacks a value. The getters return fields unchanged, except the formatted getBookPublicTime,
 * which parses the stored time string again.
 */
package jp.co.brimeren.MangaLife.Giga.model.giga;

import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.model.api.V1BacknumberResponse;

import org.joda.time.DateTime;

public class Backnumber {

    private int episodeNum;
    private String bookPublicTime;
    private int bookCoverVersion;

    private int magazineType;
    private String magazineName;
    private int bookId;
    private String bookTitle;
    private String bookCatch;
    private String bookCoverUrl;
    private int bookStatus;
    private String bookCoverTrimmingUrl;
    private String bookCoverThumbnailUrl;

    /**
     * Argument order differs from field order: bookStatus comes before the cover URLs, and the
     * thumbnail URL comes before the trimming URL, so positional callers must follow this
     * signature.
     */
    public Backnumber(int episodeNum, int magazineType, String magazineName, int bookId, String bookTitle, String bookCatch, String bookPublicTime, int bookStatus, String bookCoverUrl, String bookCoverThumbnailUrl, String bookCoverTrimmingUrl, int bookCoverVersion) {
        this.episodeNum = episodeNum;
        this.magazineType = magazineType;
        this.magazineName = magazineName;
        this.bookId = bookId;
        this.bookTitle = bookTitle;
        this.bookCatch = bookCatch;
        this.bookPublicTime = bookPublicTime;
        this.bookStatus = bookStatus;
        this.bookCoverUrl = bookCoverUrl;
        this.bookCoverThumbnailUrl = bookCoverThumbnailUrl;
        this.bookCoverTrimmingUrl = bookCoverTrimmingUrl;
        this.bookCoverVersion = bookCoverVersion;
    }

    public Backnumber(V1BacknumberResponse.Backnumber v1Backnumber) {
        this.episodeNum = v1Backnumber.getEpisodeNum();
        this.magazineType = v1Backnumber.getMagazineType();
        this.magazineName = v1Backnumber.getMagazineName();
        this.bookId = v1Backnumber.getBookId();
        this.bookTitle = v1Backnumber.getBookTitle();
        this.bookCatch = v1Backnumber.getBookCatch();
        this.bookPublicTime = v1Backnumber.getBookPublicTime();
        this.bookCoverUrl = v1Backnumber.getBookCoverUrl();
        this.bookCoverThumbnailUrl = v1Backnumber.getBookCoverThumbnailUrl();
        this.bookCoverTrimmingUrl = v1Backnumber.getBookCoverTrimmingUrl();
        this.bookStatus = v1Backnumber.getBookStatus();
        this.bookCoverVersion = v1Backnumber.getBookCoverVersion();
    }

    /**
     * The database row supplies no episode number, so episodeNum is fixed at 0.
     */
    public Backnumber(DbDownloadBook dbDownloadBook) {
        this.episodeNum = 0;
        this.magazineType = dbDownloadBook.magazineType;
        this.magazineName = dbDownloadBook.magazineName;
        this.bookId = dbDownloadBook.bookId;
        this.bookTitle = dbDownloadBook.bookTitle;
        this.bookCatch = dbDownloadBook.bookCatch;
        this.bookPublicTime = dbDownloadBook.bookPublicTime;
        this.bookCoverUrl = dbDownloadBook.bookCoverUrl;
        this.bookCoverThumbnailUrl = dbDownloadBook.bookCoverThumbnailUrl;
        this.bookCoverTrimmingUrl = dbDownloadBook.bookCoverTrimmingUrl;
        this.bookStatus = dbDownloadBook.bookStatus;
        this.bookCoverVersion = dbDownloadBook.bookCoverVersion;
    }

    /**
     * MagazineItem has no episode number or public time, so episodeNum is 0, bookPublicTime takes
     * its last-updated string, and bookCoverVersion is fixed at 1.
     */
    public Backnumber(MagazineItem magazineItem) {
        this.episodeNum = 0;
        this.magazineType = magazineItem.getMagazineType();
        this.magazineName = magazineItem.getMagazineName();
        this.bookId = magazineItem.getBookId();
        this.bookTitle = magazineItem.getBookTitle();
        this.bookCatch = magazineItem.getBookCatch();
        this.bookPublicTime = magazineItem.getLastUpdated();
        this.bookCoverUrl = magazineItem.getBookCoverUrl();
        this.bookCoverThumbnailUrl = magazineItem.getBookCoverThumbnailUrl();
        this.bookCoverTrimmingUrl = magazineItem.getBookCoverTrimmingUrl();
        this.bookStatus = magazineItem.getBookStatus();
        this.bookCoverVersion = 1;
    }

    public int getEpisodeNum() {
        return episodeNum;
    }

    public String getBookPublicTime() {
        return bookPublicTime;
    }

    public int getBookCoverVersion() {
        return bookCoverVersion;
    }

    public int getMagazineType() {
        return magazineType;
    }

    public String getMagazineName() {
        return magazineName;
    }

    public int getBookId() {
        return bookId;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public String getBookCatch() {
        return bookCatch;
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

    public int getBookStatus() {
        return bookStatus;
    }

    /**
     * Returns the public time reformatted with a Joda pattern, or the raw stored string when it
     * cannot be parsed.
     */
    public String getBookPublicTime(String format) {
        // A null bookPublicTime makes replaceAll throw, and the broad catch turns that into a null
        // return.
        try {
            // Joda's string constructor expects ISO 8601, so every space becomes "T": a
            // "yyyy-MM-dd HH:mm:ss" value becomes "yyyy-MM-ddTHH:mm:ss". That value is parsed in
            // the default time zone and then printed with the given pattern.
            String date = this.bookPublicTime.replaceAll(" ", "T");
            return new DateTime(date).toString(format);
        } catch (Exception e) {
            //Catch IllegalArgumentException error
            //Ex: Invalid format
            return this.bookPublicTime;
        }
    }
}
