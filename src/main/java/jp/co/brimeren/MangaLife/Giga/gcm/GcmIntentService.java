/*
 * Turns incoming push messages into one system notification. onCreate caches the
 * NotificationManager. onHandleIntent accepts only direct cloud messages, not topic ones, picks
 * the message text and checks the user's notification preference. sendNotification then builds and
 * posts a notification that opens SplashActivity when tapped. Each handled intent ends by
 * releasing the wake lock that GcmBroadcastReceiver took, whether or not a notification was shown.
 */
package jp.co.brimeren.MangaLife.Giga.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.ui.SplashActivity;

public class GcmIntentService extends IntentService {
    /**
     * Fixed id passed to notify, so each new push replaces the previous notification instead of
     * adding another.
     */
    public static final int PUSH_NOTIF_ID = 254727;
    /**
     * Request code of the tap PendingIntent. With FLAG_UPDATE_CURRENT the same PendingIntent is
     * reused and updated rather than a second one being created.
     */
    public static final int REQUEST_CODE = 253;

    private static final String FROM_TOPIC = "/topics/";
    private static final String FROM = "from";
    private static final String TAG = "GcmIntentService";

    NotificationManager mNotificationManager;

    public GcmIntentService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set here because IntentService calls onCreate before any onHandleIntent, so
        // sendNotification can rely on it.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        // A message passes only when extras exist and are non-empty, the message type is
        // MESSAGE_TYPE_GCM, and the from value does not contain "/topics/", so topic broadcasts
        // are ignored.
        if (extras != null && !extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_GCM.equals(gcm.getMessageType(intent))
                && TextUtils.indexOf(extras.getString(FROM), FROM_TOPIC) < 0) // 自分宛のpushだけ受け取る
        {

            String message = intent.getExtras().getString("text");

            // Falls back to the default extra when text is missing or empty. If both are absent
            // the notification is built with a null message.
            if (TextUtils.isEmpty(message)) { // message が空の場合
                message = intent.getStringExtra("default");
            }

            if(MangaLifePreference.loadNotification(this)){
                sendNotification(message);
            }

        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * 通知を表示する。サイレントではなく、アラート音とライトを伴う
     */
    private void sendNotification(String message) {
        String channelId = getString(R.string.notification_channel_push_id);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(getText(R.string.app_name))
                .setTicker(message)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setColor(getResources().getColor(R.color.theme_color))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message)
                        .setBigContentTitle(getText(R.string.app_name)));

        builder.setContentIntent(
                PendingIntent.getActivity(this, REQUEST_CODE, new Intent(getApplicationContext(), SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

        Notification notification = builder.build();

        mNotificationManager.notify(PUSH_NOTIF_ID, notification);
    }
}
