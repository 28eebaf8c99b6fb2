/*
 * Reports the end of a book download: which DbDownloadBook finished and whether it succeeded. Both
 * values are fixed at construction, since there are no setters.
 */
package jp.co.brimeren.MangaLife.Giga.events;

import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;

/**
 * ﾀﾞｳﾝﾛｰﾄﾞ完了通知ｲﾍﾞﾝﾄ
 */
public class DownloadBookCompleteEvent {

    private DbDownloadBook book;
    private boolean success;

    public DbDownloadBook getBook() {
        return book;
    }

    public boolean isSuccess() {
        return success;
    }

    public DownloadBookCompleteEvent(DbDownloadBook book, boolean success) {
        this.book = book;
        this.success = success;
    }
}
