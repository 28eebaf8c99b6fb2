/*
 * Runs one subscription purchase through an in-app billing helper and records the result. onCreate
 * computes an expected payload hash and starts the helper setup. When setup succeeds, the purchase
 * flow is launched, and its result comes back through onActivityResult, which passes it to the
 * helper and then closes the screen. A purchase is checked twice: first its SKU is rehashed and
 * compared with the payload, then VerifyManager checks it asynchronously. afterVerify then either
 * stores the token, receipt and order id with a paid status, or blanks them. Two flags,
 * setup-complete and helper-busy, control when the purchase flow may start.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.config.HttpConfig;
import jp.co.brimeren.MangaLife.Giga.manager.VerifyManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsParam;
import jp.co.brimeren.MangaLife.Giga.util.Utils;
import jp.co.brimeren.commons.billing.utils.IabHelper;
import jp.co.brimeren.commons.billing.utils.IabResult;
import jp.co.brimeren.commons.billing.utils.Inventory;
import jp.co.brimeren.commons.billing.utils.Purchase;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class PayActivity extends BaseActionBarActivity{

    @Inject protected VerifyManager mVerifyManager;
    @Inject protected AnalyticsManager mAnalyticsManager;
    /**
     * Request code sent with launchPurchaseFlow, so the billing result returns to onActivityResult
     * under this code for handleActivityResult to match.
     */
    private static final int RC_REQUEST = 46657;

	private IabHelper mHelper;
    /**
     * Type codes passed to billingError to label each kind of failure at its call site.
     */
    protected static final int BILLING_ERROR_TYPE_SETUP = 0;
    protected static final int BILLING_ERROR_TYPE_VERIFY = 1;
    protected static final int BILLING_ERROR_TYPE_RESTORE = 2;
    protected static final int BILLING_ERROR_TYPE_CANCEL = 3;
    protected static final int BILLING_ERROR_TYPE_NO_PURCHACE_INFO = 4;
    protected static final int BILLING_ERROR_TYPE_UNKNOWN = 4;

    /**
     * Expected developer payload, set in onCreate, sent with the purchase request and compared
     * against in verifyDeveloperPayload.
     */
    private String mPayload;
    /**
     * True while a purchase flow is running, and startSubscription refuses to start another while
     * it is set. A successful setup resets it, and so does an activity result that the helper
     * handles.
     */
    private boolean mIabHelperExecute = false;
    /**
     * Set only after setup succeeds. Until then startSubscription shows a wait alert and closes
     * the screen instead of buying.
     */
    private boolean complateBillingSetup = false;

    /**
     * Salt strings wrapped around the SKU before hashing, both for mPayload and when checking a
     * purchase. Both sides must use the same values, or every purchase fails the payload check.
     */
    private static final String PRE = "gzB@S";
    private static final String POST = "?iLZm";

	/**
	 * Holds the running server verifications so that onDestroy can unsubscribe them.
	 */
	private CompositeSubscription mVerifySubscriptions = new CompositeSubscription();

    /**
     * Restore path, where every error is reported silently. A failed query stops here. Otherwise
     * the subscription purchase found in the inventory goes through the same payload and server
     * checks with isRestore true. A missing purchase is also reported silently.
     */
    protected IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
            	checkResultError(result, true);
            	return;
            }

            Purchase purchase = inventory.getPurchase("jp.co.brimeren.mangalife.giga.subscription.001");
            if (purchase != null) {
            	verifyDeveloperPayload(purchase, true);
            } else {
            	billingError(BILLING_ERROR_TYPE_VERIFY, getString(R.string.billing_error_title), getString(R.string.billing_error_message_not_billing), true);
            }
        }
    };

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

	    // Injection has to happen here, before any billing callback can reach mVerifyManager or
	    // mAnalyticsManager.
	    CustomApplication.get(this).getComponent().inject(this);
	    setContentView(R.layout.activity_pay);

	    // Expected developer payload, derived from the subscription SKU
	    mPayload = Utils.hash(PRE+"jp.co.brimeren.mangalife.giga.subscription.001"+POST);

        mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");

        mHelper.enableDebugLogging(HttpConfig.getIabHelperDebug());

        // Setup is asynchronous, and the purchase is launched only from its success callback, so
        // buying starts as soon as setup finishes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                if (!result.isSuccess()) {
                	// A setup failure is always shown (isSilent false), with the helper's response
                	// code in the title, and then the screen closes.
                	billingError(BILLING_ERROR_TYPE_SETUP, getString(R.string.billing_error_title) + " CODE:" + result.getResponse(), "課金登録セットアップ中にエラーが発生しました。\n"+result.getMessage(), false);
                	finish();
                    return;
                }

                // Marks the helper ready and idle, so the guard in startSubscription passes.
                complateBillingSetup = true;
                mIabHelperExecute = false;

                startSubscription();
            }
        });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clear() unsubscribes every verification still running, so their results no longer reach
		// afterVerify once the activity is gone.
		mVerifySubscriptions.clear();
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // When the helper claims the result, it delivers the outcome to mPurchaseFinishedListener
      // and the busy flag is reset. The screen closes in either case.
      if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
          super.onActivityResult(requestCode, resultCode, data);
      }
      else {
          mIabHelperExecute = false;
      }
      finish();
    }

    /**
     * Shows only the message, as a short toast, and only when isSilent is false. Silent failures
     * leave nothing on screen.
     */
    protected void billingError(int type, String title, String message, boolean isSilent) {
		if (!isSilent) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
    }

    void billingAlert(String title,String message) {
    	Utils.alert(this, title, message);
    }

    public void startSubscription() {

        // Refuses while setup has not finished or a flow is already running. Dismissing the alert
        // closes the screen.
        if(!complateBillingSetup || mIabHelperExecute) {
        	Utils.alert(this, null, getString(R.string.billing_error_message_wait_setup), new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
                });
            return;
        }

        // Set before launching, so a second call cannot start a parallel flow until
        // onActivityResult resets the flag.
        mIabHelperExecute  = true;

        // The payload sent with this request is the same hash that verifyDeveloperPayload expects
        // to see again.
        mHelper.launchPurchaseFlow(this, "jp.co.brimeren.mangalife.giga.subscription.001", "subs",
                RC_REQUEST, mPurchaseFinishedListener, mPayload);
    }

    private void verifyDeveloperPayload(Purchase p, boolean isRestore) {
    	// For the subscription SKU the input string matches the one hashed in onCreate, so equals
    	// holds. Any other SKU gives a different input and, unless the hashes collide, is passed
    	// on as unverified.
    	String pl = Utils.hash(PRE+p.getSku()+POST);

        boolean verified = false;
        if (mPayload.equals(pl)) {
            verified = true;
        }
        verifyAppLicense(p, verified, isRestore);
    }

    private void verifyAppLicense(Purchase purchase, boolean verified, boolean isRestore) {
    	// Only a payload match reaches the server check. A mismatch goes straight to afterVerify
    	// with false, which blanks the stored data.
    	if (verified) {
            // The request runs on a new thread, and its Boolean result is handled on the main
            // thread, where afterVerify shows toasts and writes preferences.
            mVerifySubscriptions.add(mVerifyManager.requestVerify(purchase)
        		.subscribeOn(Schedulers.newThread())
        		.observeOn(AndroidSchedulers.mainThread())
        		.doOnUnsubscribe(new Action0() {
		                    @Override
		                    public void call() {
		                        // Unsubscribing this chain empties the whole composite, not just
		                        // this entry.
		                        mVerifySubscriptions.clear();
		                    }
		                })
        		.subscribe(new Subscriber<Boolean>() {

					@Override
					public void onCompleted() { }

					@Override
					public void onError(Throwable e) {
		                // An error is only logged. afterVerify is not called, so stored
		                // subscription data is neither saved nor cleared.
		                Timber.e(e, "purchase verify failed");
		            }

					@Override
					public void onNext(Boolean isValidReceipt) {
						afterVerify(purchase, isValidReceipt, isRestore);
					}
        		}));
        } else {
        	afterVerify(purchase, verified, isRestore);
        }
    }

    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
            	// Purchase failures are shown to the user, unlike the silent restore path.
            	checkResultError(result, false);
            	return;
            }

        	verifyDeveloperPayload(purchase, false);

        }
    };

	private void checkResultError(IabResult result, boolean isSilent) {
		// Maps helper response codes to a type and message. -1005 gets the cancel message, -1008
		// and -1003 get the generic message, and any other code gets the generic message plus the
		// helper's own text.
		if (result.getResponse() == -1005) {
			billingError(BILLING_ERROR_TYPE_CANCEL, getString(R.string.billing_error_title), getString(R.string.billing_error_message_cancel), isSilent);
		} else if (result.getResponse() == -1008) {
			billingError(BILLING_ERROR_TYPE_NO_PURCHACE_INFO, getString(R.string.billing_error_title), getString(R.string.billing_error_message_other), isSilent);
		} else if (result.getResponse() == -1003) {
			billingError(BILLING_ERROR_TYPE_VERIFY, getString(R.string.billing_error_title), getString(R.string.billing_error_message_other), isSilent);
		} else {
			billingError(BILLING_ERROR_TYPE_UNKNOWN, getString(R.string.billing_error_title), getString(R.string.billing_error_message_other) + "\n" + result.getMessage(), isSilent);
		}
	}

	private void afterVerify(Purchase purchase, boolean verified, boolean isRestore) {
		// A null purchase or a failed check blanks the stored data. The error toast appears only
		// for a new purchase, not for a restore.
		if (purchase == null || !verified) {
			disableSubscription();
			if (!isRestore) {
				billingError(BILLING_ERROR_TYPE_VERIFY, getString(R.string.billing_error_title), getString(R.string.billing_error_massage_disable_subscription), false);
			}
		} else if (purchase.getSku().equals("jp.co.brimeren.mangalife.giga.subscription.001")) {
			saveSubscriptionData(purchase);
			billingSuccess(purchase, isRestore);
		}
	}

    /**
     * Records user status 1 and sends a Paid event. A restore adds a toast and leaves out the
     * subscription metric, so only a new purchase counts 1.0 toward that metric.
     */
    private void billingSuccess(Purchase purchase, boolean isRestore) {
        MangaLifePreference.saveUserStatus(getApplicationContext(), 1);

    	List<AnalyticsParam> list = new ArrayList<>();
    	list.add(new AnalyticsParam.DimensionParam.Subscriber("subscriber"));

        if (isRestore) {
			Toast.makeText(this, getString(R.string.restore_message_end), Toast.LENGTH_SHORT).show();
        } else {
        	list.add(new AnalyticsParam.MetricParam.Subscription(1.0F));
        }

    	mAnalyticsManager.sendEvent("Index", "Paid", "List", 1L, list.toArray(new AnalyticsParam[0]));
    }

    private void saveSubscriptionData(Purchase purchase) {
	    MangaLifePreference.saveToken(this, purchase.getToken());
	    MangaLifePreference.saveReceipt(this, purchase.getOriginalJson());
	    MangaLifePreference.saveOrderId(this, purchase.getOrderId());
    }

    private void disableSubscription() {
	    // Empty strings overwrite the token, receipt and order id that saveSubscriptionData
	    // stored.
	    MangaLifePreference.saveToken(this, "");
	    MangaLifePreference.saveReceipt(this, "");
	    MangaLifePreference.saveOrderId(this, "");
    }


    private boolean needAsyncConfirm() {
    	return false;
    }

}
