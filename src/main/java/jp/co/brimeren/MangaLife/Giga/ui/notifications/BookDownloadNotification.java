/*
 * Posts and removes the progress notification for a standard book download. A caller keeps one
 * instance and calls notify repeatedly with the current max and progress. Each call builds a fresh
 * notification and posts it under the same fixed ID, so it replaces the previous one rather than
 * stacking. cancel is static and removes that same ID, so it needs no instance.
 */
package jp.co.brimeren.MangaLife.Giga.ui.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;

public class BookDownloadNotification {

    /**
     * Looked up on the first notify and reused afterwards; the static cancel fetches its own
     * manager instead.
     */
    private NotificationManager mNotificationManager = null;

    public void notify(Context context,
                       DbDownloadBook book,
                       int max,
                       int progress){

        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        mNotificationManager.notify(getNotificationId(),
                build(context,
                        book,
                        max,
                        progress));
    }

    private static Notification build(Context context,
                                      DbDownloadBook book,
                                      int max,
                                      int progress) {

        final String channelId = context.getString(R.string.notification_channel_download_id);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        builder.setContentText(book.bookTitle);
        builder.setContentTitle(context.getString(R.string.downloading));
        builder.setProgress(max, progress, false);
        Notification notification = builder.build();
        // Assigning rather than OR-ing replaces every flag the builder set, leaving only the
        // ongoing flag, so the user cannot swipe the notification away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    public static void cancel(Context context){

        if(context==null)return;

        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(getNotificationId());
    }

    public static int getNotificationId(){
        return NotificationId.BookDownload;
    }
}
