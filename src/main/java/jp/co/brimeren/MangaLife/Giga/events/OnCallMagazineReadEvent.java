/*
 * Holds one Book as the payload of this read call, set once in the constructor with no setter.
 */
package jp.co.brimeren.MangaLife.Giga.events;

import jp.co.brimeren.MangaLife.Giga.model.Book;

public class OnCallMagazineReadEvent {
    private Book book;

    public Book getBook() {
        return book;
    }

    public OnCallMagazineReadEvent(Book book) {
        this.book = book;
    }
}
