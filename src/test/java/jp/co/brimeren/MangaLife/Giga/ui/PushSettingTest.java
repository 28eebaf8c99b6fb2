/*
 * Checks that the notification checkbox on the Other screen drives both the topic subscriptions
 * and whether an incoming GCM message produces a notification. The test opens the notification
 * fragment through the menu and reads its checkbox field directly. It then toggles the checkbox
 * off and on, idling the main looper after each click so queued work runs. After each toggle it
 * compares the stored preference, the topic set read from FirebaseMessaging, and the result of
 * pushing one message through GcmIntentService.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.gcm.GcmIntentService;
import jp.co.brimeren.MangaLife.Giga.host.HostedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The push setting on the Other screen: the topics the app listens to, and whether a push is shown. */
public class PushSettingTest extends HostedTest {
    /**
     * The two topics that follow the checkbox; "all" is expected subscribed by default but is not
     * part of this set.
     */
    private static final Set<String> ENABLED = new HashSet<>(Arrays.asList("push_enabled", "push_enabled_android"));

    @Test
    public void checkboxSubscribesTheTopicsAndOffHidesPushes() throws Exception {
        ActivityController<OtherActivity> controller = Robolectric.buildActivity(OtherActivity.class).setup();
        OtherActivity other = controller.get();
        Screens.tapRow((ListView) other.findViewById(R.id.menu_list), "Notification settings");
        OtherNotificationFragment fragment =
                (OtherNotificationFragment) other.getSupportFragmentManager().findFragmentById(R.id.container);
        // Read from the fragment's field rather than by view id.
        CheckBox box = fragment.mNotificationCb;
        // On by default, and the app listens to the broadcast topic and the push topics.
        assertTrue(box.isChecked());
        assertTrue(topics().containsAll(ENABLED));
        assertTrue(topics().contains("all"));

        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MangaLifePreference.loadNotification(other));
        // removeAll returns false only when the copy holds neither topic, so this asserts both
        // were unsubscribed.
        assertFalse(topics().removeAll(ENABLED));
        assertNull(push());

        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MangaLifePreference.loadNotification(other));
        assertTrue(topics().containsAll(ENABLED));
        assertNotNull(push());
        controller.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private static Set<String> topics() throws Exception {
        // Reads the mTopics field by reflection from the shared FirebaseMessaging instance.
        Field field = FirebaseMessaging.class.getDeclaredField("mTopics");
        field.setAccessible(true);
        // Copied so that the caller's removeAll changes only the copy.
        return new HashSet<>((Set<String>) field.get(FirebaseMessaging.getInstance()));
    }

    /** A GCM message handled as the receiver hands it on; the notification shown for it, if any. */
    private static android.app.Notification push() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared first so a notification left by an earlier call cannot make the result non-null.
        manager.cancel(GcmIntentService.PUSH_NOTIF_ID);
        // A RECEIVE intent addressed to this package, from the app's sender_id, carrying a text.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("from", app.getString(R.string.sender_id)).putExtra("text", "New issue out");
        // Builds the service and calls handleIntent directly on the test thread, so any
        // notification is posted before the next line.
        Robolectric.buildIntentService(GcmIntentService.class, message).create().handleIntent();
        // Null when the service posted nothing under PUSH_NOTIF_ID.
        return shadowOf(manager).getNotification(GcmIntentService.PUSH_NOTIF_ID);
    }
}
