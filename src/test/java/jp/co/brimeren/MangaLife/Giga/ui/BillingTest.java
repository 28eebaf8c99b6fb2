/*
 * Drives the subscription flow through Robolectric by catching the store activity each screen
 * starts, building it from that same intent, and handing its result code and data back to the
 * screen that asked. The outcome is then read from the latest alert, the latest toast and the
 * saved preferences. The restore test taps the restore button once with nothing owned. It then
 * reaches through reflection into the billing helper's inventory to plant an owned purchase, and
 * taps again. Each screen's main looper work is idled after setup and after each handed-back
 * result, so queued tasks run before anything is asserted.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.host.HostedTest;
import jp.co.brimeren.commons.billing.utils.IabHelper;
import jp.co.brimeren.commons.billing.utils.IabPurchaseActivity;
import jp.co.brimeren.commons.billing.utils.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Subscribing and restoring against the unpaid store and the refusing licence server. */
public class BillingTest extends HostedTest {
    /**
     * One value serves as the Purchase's SKU, as the productId inside its JSON and as the key of
     * the inventory map, so all three agree.
     */
    private static final String SKU = "jp.co.brimeren.mangalife.giga.subscription.001";

    @Test
    public void cancelledPurchaseSaysSoAndTheNextOneStartsAgain() throws Exception {
        ActivityController<TopActivity> controller =
                Robolectric.buildActivity(TopActivity.class, TopActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        TopActivity top = controller.get();
        // Runs whatever setup left queued on the main looper, so the screen is settled before the
        // first billing call.
        shadowOf(Looper.getMainLooper()).idle();
        // What the drawer's "Subscribe" entry calls (TopTabsTest taps the entry itself).
        top.onNavigationItemClickBilling();
        backOutOfTheStore(top);
        assertEquals("The purchase was cancelled.", latestAlert());
        // The flow has ended: a second tap opens the store again instead of "please wait".
        top.onNavigationItemClickBilling();
        backOutOfTheStore(top);
        assertEquals("The purchase was cancelled.", latestAlert());
        // Two cancellations in a row leave the stored user status at 0.
        assertEquals(0, MangaLifePreference.loadUserStatus(top));
        // Takes the top screen down through its lifecycle before the next screen is built.
        controller.pause().stop().destroy();

        // The stand-alone purchase screen starts the flow itself and closes on its result.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        backOutOfTheStore(pay);
        // This screen reports the cancellation in a toast, not an alert, so the toast shadow is
        // read instead.
        assertEquals("The purchase was cancelled.", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void restoreFindsNothingAndAnOwnedSubscriptionTheServerRefusesIsNotPaid() throws Exception {
        ActivityController<OtherActivity> controller = Robolectric.buildActivity(OtherActivity.class).setup();
        OtherActivity other = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        other.findViewById(R.id.restore_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("In-app purchases are not available on this device.", latestAlert());

        // The store now reports a subscription (set here: the stand-in never sells); the licence server refuses it.
        owned(other, purchase("GPA.1", "token-1", "{\"productId\":\"" + SKU + "\"}", "signature-1"));
        // A non-empty token is stored first, so the empty string read back later shows the refused
        // restore cleared it.
        MangaLifePreference.saveToken(other, "old-token");
        other.findViewById(R.id.restore_button).performClick();
        // Polls instead of idling once, since the message is only checked after the refusal has
        // come back.
        Screens.waitFor(() -> "Subscriptions are not available on this device.".equals(latestAlert()));
        assertEquals(0, MangaLifePreference.loadUserStatus(other));
        assertEquals("", MangaLifePreference.loadToken(other));
        controller.pause().stop().destroy();
    }

    /** The store screen the flow opened, backed out of, and its result handed back. */
    private static void backOutOfTheStore(Activity activity) {
        // Takes the pending start-for-result request; null means the flow never opened the store,
        // and the assertion names that case.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the store was not opened", request);
        assertEquals(IabPurchaseActivity.class.getName(), request.intent.getComponent().getClassName());
        // The store activity is built from the very intent the screen sent, so the result code and
        // data come from that activity's own setup, not from the test.
        IabPurchaseActivity store = Robolectric.buildActivity(IabPurchaseActivity.class, request.intent).setup().get();
        // Delivers the store's result to the requesting screen, matched to its request by the
        // intent.
        shadowOf(activity).receiveResult(request.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null when no alert has been shown yet, so a comparison fails against null rather
        // than throwing.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static Purchase purchase(String orderId, String token, String json, String signature) throws Exception {
        // The five-string constructor is reached by reflection with setAccessible; arguments go in
        // the order SKU, orderId, token, json, signature.
        Constructor<Purchase> constructor = Purchase.class.getDeclaredConstructor(
                String.class, String.class, String.class, String.class, String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(SKU, orderId, token, json, signature);
    }

    @SuppressWarnings("unchecked")
    private static void owned(Context activity, Purchase purchase) throws Exception {
        // The field is looked up on BaseBillingActionBarActivity, because getDeclaredField finds
        // only fields declared on the given class, not inherited ones.
        IabHelper helper = (IabHelper) field(BaseBillingActionBarActivity.class, "mHelper").get(activity);
        // The inventory's class is taken from the object at run time, and its map is then written
        // directly.
        Object inventory = field(IabHelper.class, "mInventory").get(helper);
        ((Map<String, Purchase>) field(inventory.getClass(), "mPurchaseMap").get(inventory)).put(SKU, purchase);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // Throws NoSuchFieldException if the class itself does not declare the name.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
