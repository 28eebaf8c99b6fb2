/*
 * Downloads the high-quality version of a book per queued intent, one at a time on the
 * IntentService worker thread, and reports the outcome only through a notification. In-flight
 * books are tracked in a static synchronized list of their own, with the same lookup, size and
 * removal helpers as the standard download service. Unlike that service, the client is local to
 * each call, so cancel cannot stop a running transfer; it only untracks the book so the handler
 * reports failure once download returns. This handler writes nothing to the database and posts no
 * bus events.
 */
package jp.co.brimeren.MangaLife.Giga.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.api.HighQualityBookDownloadClient;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.ui.ViewerActivity;
import jp.co.brimeren.MangaLife.Giga.ui.notifications.BookDownloadNotification;
import jp.co.brimeren.MangaLife.Giga.ui.notifications.HighQualityBookDownloadNotification;

import timber.log.Timber;

/**
 * 高画質版のブックをDLするサービス
 */
public class HighQualityBookDownloadService extends IntentService {
    private static final String TAG = HighQualityBookDownloadService.class.getSimpleName();
    private static final String EXTRA_BOOK = "extra_book";

    /**
     * This list is separate from the one in BookDownloadService, so the same book can be tracked
     * by both services at once.
     */
    private static List<DbDownloadBook> downloadingBookList = Collections.synchronizedList(new ArrayList<>());

    /**
     * 開始をするインテントを生成する
     * @param context
     * @param downloadBook DLブック
     */
    public static Intent createIntent(Context context, DbDownloadBook downloadBook) {
        return new Intent(context, HighQualityBookDownloadService.class)
                .putExtra(EXTRA_BOOK, downloadBook);
    }

    public static void startDownload(Context context, DbDownloadBook downloadBook) {
        context.startService(createIntent(context, downloadBook));
    }

    public HighQualityBookDownloadService() {
        super(TAG);
    }

    public HighQualityBookDownloadService(String name) {
        super(name);
    }

    public static boolean isDownloading(DbDownloadBook downloadBook) {
        if (getBookIndexFromDownloadingList(downloadBook) != -1) return true;
        return false;
    }

    /**
     * Only untracks the book and clears the progress notification; the running transfer goes on
     * until its own download call returns.
     */
    public static void cancel(Context context, DbDownloadBook downloadBook) {
        if (getBookIndexFromDownloadingList(downloadBook) == -1) return;
        removeBookFromDownloadingList(downloadBook);

        HighQualityBookDownloadNotification.cancel(context);
    }

    /**
     * Returns the index of the first entry matching the book, or -1 for null or no match, and
     * holds the lock so size and get stay consistent across threads.
     */
    public static int getBookIndexFromDownloadingList(DbDownloadBook downloadBook){
        if (downloadBook == null) return -1;

        // The service's worker thread and a cancel on the UI thread share this list.
        synchronized (downloadingBookList) {
            for (int i = 0; i < downloadingBookList.size(); i++) {
                if (downloadingBookList.get(i).isSameDownloadBook(downloadBook)){
                    return i;
                }
            }
        }
        return -1;
    }

    public static int getDownloadingListSize(){
        return downloadingBookList.size();
    }

    public static void removeBookFromDownloadingList(DbDownloadBook downloadBook) {
        if (downloadBook == null) return;
        // The lock spans the lookup and the removal so the index is still valid when it is used.
        synchronized (downloadingBookList) {
            int downloadBookIndex = getBookIndexFromDownloadingList(downloadBook);
            if(downloadBookIndex == -1)return;

            downloadingBookList.remove(downloadBookIndex);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DbDownloadBook downloadBook = intent.getParcelableExtra(EXTRA_BOOK);
        if (downloadBook == null) return;
        // An intent for a book that is already tracked is ignored.
        if (isDownloading(downloadBook)) return;

        downloadingBookList.add(downloadBook);

        // The client is local, so nothing outside this call can stop it.
        HighQualityBookDownloadClient bookDownloadClient = new HighQualityBookDownloadClient(getApplicationContext());
        final boolean isDownloadSuccess = bookDownloadClient.download(downloadBook);

        Timber.d("HiBook:" + downloadBook.bookId + " - " + downloadBook.bookTitle + " success:" + isDownloadSuccess);
        // A book removed by cancel during the transfer is reported as failed whatever download
        // returned.
        if(isDownloading(downloadBook)) {
            if (!isDownloadSuccess) {
                sendNotification(this, getString(R.string.notification_download_high_failed), downloadBook.bookTitle, downloadBook, false);
            } else {
                // On success the standard download notification is removed first, so only the
                // high-quality success notification remains.
                BookDownloadNotification.cancel(this);
                sendNotification(this, getString(R.string.notification_download_high_success), downloadBook.bookTitle, downloadBook, true);
            }
        } else {
            sendNotification(this, getString(R.string.notification_download_high_failed), downloadBook.bookTitle, downloadBook, false);
        }

        // Untracking and clearing the progress notification happen after the notification is sent,
        // on every path that returns normally.
        downloadingBookList.remove(downloadBook);
        HighQualityBookDownloadNotification.cancel(this);
    }

    /**
     * 通知を送信する
     * @param context
     * @param title タイトル
     * @param message メッセージ
     * @param downloadBook ブック
     * @param attachViewerIntent インテントを付けるか
     */
    private void sendNotification(Context context, String title, String message, DbDownloadBook downloadBook, boolean attachViewerIntent) {
        // Notificationの取得
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        // 通知のチャンネルのIDを設定
        final String channelId = context.getString(R.string.notification_channel_download_id);

        // Notification Channel 設定
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setTicker(message)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);
        // Only the success notification opens the viewer when tapped; bookId is both the request
        // code and the notification id, so entries for different books stay separate.
        if (attachViewerIntent) {
            Intent startViewerIntent = ViewerActivity.createIntentMagazine(context, downloadBook.bookId, downloadBook.bookTitle, false, 0);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, downloadBook.bookId, startViewerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }

        Notification notification = builder.build();
        notificationManager.notify(downloadBook.bookId, notification);
    }
}
