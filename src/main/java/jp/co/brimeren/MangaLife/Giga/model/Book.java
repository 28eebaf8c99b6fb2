/*
 * Holds a display-level view of a book built from one of three sources: a saved download row, a
 * magazine list item, or a back-number entry. Each constructor copies the matching fields, and the
 * back-number path fixes the target type at 3 and trial at false. Identity rests on the book ID
 * alone, so books from different sources can match each other in sets and maps.
 */
package jp.co.brimeren.MangaLife.Giga.model;

import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.model.giga.Backnumber;
import jp.co.brimeren.MangaLife.Giga.model.giga.MagazineItem;

import org.joda.time.DateTime;

/**
 * 書籍モデル
 */
public class Book {
    private int bookId;

    private String bookTitle;

    private int magazineType;

    private int userTargetType;

    private String bookCoverUrl;

    private boolean trial;

    private String bookPublicTime;

    public int getBookId() {
        return bookId;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public int getMagazineType() {
        return magazineType;
    }

    public int getUserTargetType() {
        return userTargetType;
    }

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    public boolean isTrial() {
        return trial;
    }

    public String getBookPublicTime() {
        return bookPublicTime;
    }

    /**
     * Turns the stored time from the "yyyy-MM-dd HH:mm:ss" form into ISO style by replacing spaces
     * with "T", so Joda's DateTime can parse it, then formats it with the given pattern. If
     * anything fails, including a null or unparseable value, the raw stored string comes back
     * instead, and null stays null.
     */
    public String getBookPublicTime(String pattern) {
        try {
            String isoTime = bookPublicTime.replaceAll(" ", "T");
            DateTime dateTime = new DateTime(isoTime);

            // JodaTimeで指定パターンに変換
            return dateTime.toString(pattern);
        } catch (Exception e) {
            return bookPublicTime;
        }
    }

    public Book(DbDownloadBook downloadBook) {
        this.bookId = downloadBook.bookId;
        this.bookTitle = downloadBook.bookTitle;
        this.magazineType = downloadBook.magazineType;
        this.userTargetType = downloadBook.userTargetType;
        this.bookCoverUrl = downloadBook.bookCoverUrl;
        this.trial = downloadBook.isTrialBook();
        this.bookPublicTime = downloadBook.bookPublicTime;
    }

    public Book(MagazineItem magazineItem) {
        this.bookId = magazineItem.getBookId();
        this.bookTitle = magazineItem.getBookTitle();
        this.magazineType = magazineItem.getMagazineType();
        this.userTargetType = magazineItem.getUserTargetType();
        this.bookCoverUrl = magazineItem.getBookCoverUrl();
        this.trial = magazineItem.isTrialBook();
        // The magazine item's last-updated time is kept as the publication time for this source.
        this.bookPublicTime = magazineItem.getLastUpdated();
    }

    public Book(Backnumber backnumber) {
        this.bookId = backnumber.getBookId();
        this.bookTitle = backnumber.getBookTitle();
        this.magazineType = backnumber.getMagazineType();
        this.userTargetType = 3;
        this.bookCoverUrl = backnumber.getBookCoverUrl();
        this.trial = false;
        this.bookPublicTime = backnumber.getBookPublicTime();
    }

    @Override
    public boolean equals(Object book) {
        // Only bookId is compared, so Books with the same ID are equal whatever their source, and
        // hashCode returns that same ID to keep the two consistent.
        return book instanceof Book && ((Book) book).bookId == bookId;
    }

    @Override
    public int hashCode() {
        return bookId;
    }
}
