/*
 * Holds a bookId and a Book side by side. They are stored independently, so nothing here keeps
 * bookId equal to any id inside the Book.
 */
package jp.co.brimeren.MangaLife.Giga.events;

import jp.co.brimeren.MangaLife.Giga.model.Book;

public class OnCallMagazineDownloadEvent {
    private int bookId;
    private Book book;

    public int getBookId() {
        return bookId;
    }

    public Book getBook() {
        return book;
    }

    public OnCallMagazineDownloadEvent(int bookId, Book book) {
        this.bookId = bookId;
        this.book = book;
    }
}
