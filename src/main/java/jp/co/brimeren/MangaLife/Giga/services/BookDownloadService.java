/*
 * Downloads one book per queued intent on the IntentService worker thread, and tracks in-flight
 * books in a static synchronized list that callers on other threads read and edit through static
 * helpers. onHandleIntent adds the book to the list, runs BookDownloadClient, and then checks
 * whether the book is still listed; if cancel removed it in the meantime, the result counts as a
 * failure. On success it notifies with a tap target that opens the viewer, queues
 * HighQualityBookDownloadService for the same book, and saves the completed state on the database
 * record. A finally block always untracks the book, clears the progress notification and posts a
 * final 100/100 progress event.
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
import jp.co.brimeren.MangaLife.Giga.api.BookDownloadClient;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.DownloadBookCompleteEvent;
import jp.co.brimeren.MangaLife.Giga.events.DownloadingUpdateEvent;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.ui.ViewerActivity;
import jp.co.brimeren.MangaLife.Giga.ui.notifications.BookDownloadNotification;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;

import timber.log.Timber;

public class BookDownloadService extends IntentService {
    private static final String TAG = BookDownloadService.class.getSimpleName();
    private static final String EXTRA_BOOK = "extra_book";

    /**
     * The list is static, so all instances and the static helpers share it, and the lookups match
     * entries with isSameDownloadBook.
     */
    private static List<DbDownloadBook> downloadingBookList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Keeps the client of the most recent download so cancel, called from another thread, can stop
     * it; each intent replaces it and nothing resets it to null.
     */
    private static BookDownloadClient bookDownloadClient = null;

    /**
     * 開始をするインテントを生成する
     * @param context
     * @param downloadBook DLブック
     */
    public static Intent createIntent(Context context, DbDownloadBook downloadBook) {
        return new Intent(context, BookDownloadService.class)
                .putExtra(EXTRA_BOOK, downloadBook);
    }

    /**
     * startService only queues the intent; IntentService handles intents one at a time on a single
     * worker thread, so books download one after another.
     */
    public static void startDownload(Context context, DbDownloadBook downloadBook) {
        context.startService(createIntent(context, downloadBook));
    }

    public BookDownloadService() {
        super(TAG);
    }

    public BookDownloadService(String name) {
        super(name);
    }

    public static boolean isDownloading(DbDownloadBook downloadBook) {
        if (getBookIndexFromDownloadingList(downloadBook) != -1) return true;
        return false;
    }

    /**
     * Does nothing for a book that is not tracked; otherwise it stops the current client and
     * untracks the book, so the check after download in onHandleIntent sees it missing and reports
     * failure.
     */
    public static void cancel(Context context, DbDownloadBook downloadBook) {
        if (getBookIndexFromDownloadingList(downloadBook) == -1) return;
        if (bookDownloadClient != null) bookDownloadClient.cancel();
        removeBookFromDownloadingList(downloadBook);
        BookDownloadNotification.cancel(context);
    }

    /**
     * Returns the index of the first entry matching the book, or -1 for null or no match; the lock
     * keeps size and get consistent while another thread adds or removes entries.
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
        // The lock covers both the lookup and the removal so the index cannot go stale in between;
        // the nested lock on the same list inside the lookup is reentrant.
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
        // An intent for a book that is already tracked is dropped, so the same book is never
        // downloaded twice at once.
        if (isDownloading(downloadBook)) return;

        // Reported in the final progress event, and it stays false on failure, on cancellation, or
        // when an exception escapes.
        boolean isCompleted = false;
        try {
            // Added before the download starts so isDownloading and cancel can see the book during
            // the transfer.
            downloadingBookList.add(downloadBook);

            // Stored in the static field before download runs so cancel can reach this transfer.
            bookDownloadClient = new BookDownloadClient(getApplicationContext());

            boolean isDownloadSuccess = bookDownloadClient.download(downloadBook);

            Timber.d("Book:" + downloadBook.bookId + " - " + downloadBook.bookTitle + " success:" + isDownloadSuccess);
            // If the book is still listed, nobody cancelled it; otherwise the else branch reports
            // failure even if download returned true.
            if (isDownloading(downloadBook)) {
                int downloadState = DbDownloadBook.DOWNLOAD_NON;
                if (!isDownloadSuccess) {
                    sendNotification(this, getString(R.string.notification_download_failed), downloadBook.bookTitle, downloadBook, false);

                    downloadBook.clearCache();
                } else {
                    sendNotification(this, getString(R.string.notification_download_success), downloadBook.bookTitle, downloadBook, true);
                    //1冊DLが終わったら高画質のDLを行う
                    HighQualityBookDownloadService.startDownload(getApplicationContext(), downloadBook);
                    downloadState = DbDownloadBook.DOWNLOAD_COMPLETE;
                    isCompleted = true;
                }

                // The state is written to the record reloaded by bookId rather than to the
                // instance that came in the intent, and the completion event carries that reloaded
                // record.
                downloadBook = DbUtil.getDownloadBook(downloadBook.bookId);
                downloadBook.download = downloadState;
                downloadBook.save();

                BusProvider.getInstance().post(new DownloadBookCompleteEvent(downloadBook, isDownloadSuccess));
            } else {
                sendNotification(this, getString(R.string.notification_download_failed), downloadBook.bookTitle, downloadBook, false);

                downloadBook.clearCache();
            }
        } finally {
            // Runs even when download throws, so the book never stays tracked and the progress
            // notification is always cleared.
            downloadingBookList.remove(downloadBook);

            BookDownloadNotification.cancel(this);
            BusProvider.getInstance().post(new DownloadingUpdateEvent(downloadBook, 100, 100, isCompleted));
        }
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
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        // Only success notifications get a tap target; bookId serves as both the notification id
        // and the PendingIntent request code, so each book has its own entry and
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        if (attachViewerIntent) {
            Intent startViewerIntent = ViewerActivity.createIntentMagazine(context, downloadBook.bookId, downloadBook.bookTitle, false, 0);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, downloadBook.bookId, startViewerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
        }
        Notification notification = builder.build();
        // A later notification for the same book replaces the earlier one because they share the
        // bookId as their id.
        notificationManager.notify(downloadBook.bookId, notification);

    }
}
