// Stand-in for the in-app billing helper IabHelper (jp.co.brimeren.commons.billing.utils), a
// library of the app's maker over Google Play billing that cannot be had. It answers UNPAID: setup
// succeeds, the inventory holds no purchase, and a purchase flow opens IabPurchaseActivity, whose
// RESULT_CANCELED comes back through the activity's onActivityResult -> handleActivityResult ->
// the purchase listener as "user cancelled" (-1005). No key is used and nothing is verified.
package jp.co.brimeren.commons.billing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IabHelper {
    private static final String TAG = "IabHelper";

    private static final int BILLING_OK = 0;
    private static final int USER_CANCELLED = -1005;
    private static final int UNKNOWN_ERROR = -1008;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Inventory mInventory = new Inventory();
    private boolean mDebugLog;

    // the purchase flow waiting for its activity result
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Succeeds; the listener is called later on the main thread.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("startSetup");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_OK, "Setup successful."));
            }
        });
    }

    /**
     * Succeeds with the (empty) inventory; the listener is called later on the main thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        logDebug("queryInventoryAsync");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(
                        new IabResult(BILLING_OK, "Inventory refresh successful."), mInventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        logDebug("launchPurchaseFlow " + sku + " (" + itemType + ")");
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        act.startActivityForResult(new Intent(act, IabPurchaseActivity.class), requestCode);
    }

    /**
     * @return true when the result belongs to the purchase flow, whose listener is then called
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPurchaseListener == null || requestCode != mRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        logDebug("handleActivityResult " + resultCode);
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(UNKNOWN_ERROR, "No purchase data."), null);
        }
        return true;
    }

    private void logDebug(String message) {
        if (mDebugLog) {
            Log.d(TAG, message);
        }
    }
}
