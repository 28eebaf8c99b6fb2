/*
 * Follows a GCM downstream message from broadcast to notification. The receiver that matches the
 * message is found through the package manager, built by reflection and handed the intent. The
 * service intent it starts is then run through a Robolectric-built GcmIntentService. The
 * notification posted under GcmIntentService.PUSH_NOTIF_ID is read back from the shadow
 * NotificationManager and is null when none was posted.
 */
package jp.co.brimeren.MangaLife.Giga.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import jp.co.brimeren.MangaLife.Giga.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GcmTest {

    /** A downstream message as GCM delivers it: from the app's sender id. */
    private static Intent gcmMessage(Application app) {
        // Action RECEIVE with the app's package name as category, and a "from" extra set to the
        // app's sender_id string.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("from", app.getString(R.string.sender_id));
    }

    /**
     * create() then handleIntent() run the service's work on this thread, so the notification, if
     * any, exists once this returns.
     */
    private static Notification handle(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildIntentService(GcmIntentService.class, intent).create().handleIntent();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(GcmIntentService.PUSH_NOTIF_ID);
    }

    @Test
    public void broadcastStartsTheServiceWhichShowsTheText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = gcmMessage(app).putExtra("text", "New issue out").putExtra("default", "fallback");

        // The system's part: the manifest receiver for this broadcast, guarded by GCM's SEND
        // permission, gets the intent (Robolectric resolves it but does not deliver to it here).
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(message, 0);
        // Exactly one receiver must match, and it must require the SEND permission, so a broadcast
        // sender without that permission cannot reach it.
        assertEquals(1, receivers.size());
        assertEquals("com.google.android.c2dm.permission.SEND", receivers.get(0).activityInfo.permission);
        // Built through its public no-argument constructor and called directly, in place of the
        // delivery Robolectric leaves out.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getConstructor().newInstance();
        receiver.onReceive(app, message);

        // Pops the first service start the receiver asked for; null would mean it started none.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        Notification notification = handle(started);
        assertNotNull(notification);
        // When both "text" and "default" are present, "text" is what the notification shows.
        assertEquals("New issue out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void defaultTextWhenNoTextAndTopicMessagesAreSkipped() {
        Application app = RuntimeEnvironment.getApplication();
        // Replacing "from" with a topic path means no notification is posted, even though a
        // default text is present.
        assertNull(handle(gcmMessage(app).putExtra("default", "topic news").putExtra("from", "/topics/all")));

        // With no "text" extra, the notification falls back to "default".
        Notification notification = handle(gcmMessage(app).putExtra("default", "From default"));
        assertEquals("From default", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
