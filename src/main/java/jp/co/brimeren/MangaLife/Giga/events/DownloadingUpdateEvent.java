/*
 * Carries a progress snapshot for one DbDownloadBook download: the total max, the current progress
 * and a success flag, all set once in the constructor.
 */
package jp.co.brimeren.MangaLife.Giga.events;

import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;

/**
 * ﾀﾞｳﾝﾛｰﾄﾞ状況更新通知ｲﾍﾞﾝﾄ
 */
public class DownloadingUpdateEvent {

    private DbDownloadBook downloadBook;
    private int max;
    private int progress;
    private boolean success;

    public DbDownloadBook getDownloadBook() {
        return downloadBook;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Values are stored as given; nothing here checks that progress lies between 0 and max.
     */
    public DownloadingUpdateEvent(DbDownloadBook downloadBook, int max, int progress, boolean success) {
        this.downloadBook = downloadBook;
        this.max = max;
        this.progress = progress;
        this.success = success;
    }
}
