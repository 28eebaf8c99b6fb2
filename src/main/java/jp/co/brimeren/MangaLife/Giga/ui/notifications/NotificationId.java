/*
 * Fixed notification IDs; each kind has its own value, so posting one never replaces another.
 */
package jp.co.brimeren.MangaLife.Giga.ui.notifications;

public class NotificationId{

    public static final int BookDownload = 2000;
    public static final int HiQualityBookDownload = 3000;
    public static final int BookDownloadComplete = 4000;

    private NotificationId(){}

}
