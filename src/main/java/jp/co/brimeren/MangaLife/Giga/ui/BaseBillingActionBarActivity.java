/*
 * Adds book download, read and delete actions and an in-app subscription purchase and restore flow
 * on top of the progress-dialog base. Downloads pass through confirmation dialogs into
 * BookDownloadService and a DownloadProgressDialog, whose listener callbacks open the viewer or
 * roll the record back. Billing must start with setupBilling, whose asynchronous setup callback
 * sets the ready flag that startSubscription and startRestore check. Purchase and inventory
 * results then pass through a payload check and server verification into billingSuccess or
 * billingError. Outcomes are reported through onBillingEnd, the hook subclasses override to update
 * the screen.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.activeandroid.query.Delete;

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
import jp.co.brimeren.MangaLife.Giga.model.Book;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbEncrypter;
import jp.co.brimeren.MangaLife.Giga.services.BookDownloadService;
import jp.co.brimeren.MangaLife.Giga.services.HighQualityBookDownloadService;
import jp.co.brimeren.MangaLife.Giga.ui.dialog.DownloadProgressDialog;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;
import jp.co.brimeren.MangaLife.Giga.util.IOUtils;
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

public abstract class BaseBillingActionBarActivity extends BaseActionBarActivity
        implements DownloadProgressDialog.OnDownloadProgressListener {

    /**
     * Request code handed to launchPurchaseFlow; onActivityResult gives every result to the helper
     * first, and the helper claims the ones from its flow.
     */
    private static final int RC_REQUEST = 46657;

    @Inject
    protected AnalyticsManager mAnalyticsManager;
    @Inject
    protected VerifyManager mVerifyManager;

    // The helper object
    private IabHelper mHelper;
    /**
     * Hash of PRE, the subscription SKU and POST, computed in setupBilling, passed with the
     * purchase request and compared again in verifyDeveloperPayload.
     */
    private String mPayload;
    private static final String PRE = "gzB@S";
    private static final String POST = "?iLZm";

    // 課金準備完了フラグ
    private boolean complateBillingSetup = false;
    // auto restore mode
    private boolean nowAutoRestore = false;

    /**
     * Holds in-flight verification requests so that onDestroy can clear them once the activity
     * goes away.
     */
    private CompositeSubscription mVerifySubscriptions = new CompositeSubscription();
    /**
     * True while a purchase flow is open. It is set just before launchPurchaseFlow and cleared
     * when the helper handles the activity result or setup finishes. Meanwhile it blocks both a
     * second subscription and a restore.
     */
    private boolean mIabHelperExecute = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, so the managers are still null during the base
        // class's onCreate and are ready for subclasses once their super call returns.
        CustomApplication.get(this).getComponent().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes pending verifications so their results do not reach this activity
        // after it is destroyed.
        mVerifySubscriptions.clear();
    }

    /**
     * mHelper is created only in setupBilling, so a subclass must call that before any activity
     * result reaches this method.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Pass on the activity result to the helper for handling
        if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
            Timber.d("onActivityResult:IabHelper");
            // The purchase flow has returned, so another purchase or a restore may now start.
            mIabHelperExecute = false;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * DownloadProgressDialog::OnDownloadProgressListener
     */
    @Override
    public void onCompleted(final int bookId, final String bookTitle) {
        // 読む
        startActivity(
                ViewerActivity.createIntentMagazine(
                        this, bookId, bookTitle, false, 0));
    }

    /**
     * DownloadProgressDialog::OnDownloadProgressListener
     */
    @Override
    public void onCanceled(final DbDownloadBook book) {
        // ダウンロード停止
        BookDownloadService.cancel(this, book);
        // Both services are cancelled for the book, then its save folder is removed and the record
        // is set back to not downloaded.
        HighQualityBookDownloadService.cancel(this, book);
        // 保存先削除
        IOUtils.deleteFileOrDir(
                Utils.defaultBookSaveStrage(this, book.bookId));
        // リセット
        book.download = DbDownloadBook.DOWNLOAD_NON;
        // Saving the reset keeps the stored state in step with the deleted files.
        book.save();
    }

    /**
     * Checks run in this order. A download already in progress ends with a wait alert. Trial
     * books, and books whose user target type is 2 or 3, go straight to the download confirmation.
     * Otherwise the saved user status must equal 1, the value billingSuccess stores, or the
     * subscription alert is shown. Example: a non-trial book with target type 1 and saved status 0
     * ends at confirmPaySubscription.
     */
    protected void startBookDownload(final Book book) {
        if (BookDownloadService.getDownloadingListSize() > 0) {
            confirmWaitDownload();
            return;
        }
        // ユーザーステータスチェック
        if (book.isTrial() ||
                book.getUserTargetType() == 3 ||
                book.getUserTargetType() == 2) {
            confirmDownloadStart(book);
            return;
        }

        if (MangaLifePreference.loadUserStatus(this) != 1) {
            confirmPaySubscription(book);
            return;
        }

        confirmDownloadStart(book);
    }

    private void confirmWaitDownload() {
        Utils.alert(this,
                getString(R.string.dialog_error_downloading_title),
                getString(R.string.dialog_error_downloading_message));
    }

    // ダウンロード確認
    private void confirmDownloadStart(final Book book) {
        Utils.confirm(this,
                getString(R.string.dialog_download_title),
                getString(R.string.dialog_download_message, book.getBookTitle()),
                getString(R.string.download),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        booDownload(book.getBookId());
                    }
                },
                getString(R.string.cancel));
    }

    // サブスクライバー契約
    private void confirmPaySubscription(final Book book) {
        // Only shows an alert; the book argument is unused and no purchase flow starts from here.
        Utils.alert(this,
                getString(R.string.dialog_download_title),
                getString(R.string.error_status_nonsubscription));
    }

    // 本のダウンロード
    private void booDownload(final int bookId) {
        // DB
        final DbDownloadBook downloadBook = DbUtil.getDownloadBook(bookId);
        // Download Background
        BookDownloadService.startDownload(getApplicationContext(), downloadBook);
        // ダウンロードダイアログ表示
        final DownloadProgressDialog dialog = DownloadProgressDialog.newInstance(bookId);
        // Back presses and outside taps will not close the dialog while the download runs.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), DownloadProgressDialog.TAG);
    }

    protected void startBookRead(
            final Context context,
            final int bookId,
            final String bookTitle,
            final boolean isTwoPaged,
            final int contentsId) {
        // The intent is built with the passed context, but the launch always comes from this
        // activity.
        startActivity(
                ViewerActivity.createIntentMagazine(
                        context, bookId, bookTitle, isTwoPaged, contentsId));
    }

    protected void startBookDelete(final Book book) {
        Utils.confirm(this,
                getString(R.string.dialog_delete_title),
                getString(R.string.dialog_delete_message, book.getBookTitle()),
                getString(R.string.delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        bookDelete(book.getBookId());
                    }
                },
                getString(R.string.cancel));
    }

    // 本の削除
    private void bookDelete(final int bookId) {
        // Cleanup runs in this order: cancel any high-quality download, delete the files, delete
        // this bookId's DbEncrypter rows, reset and save the record, then notify subclasses.
        final DbDownloadBook downloadBook = DbUtil.getDownloadBook(bookId);
        // 念のため
        HighQualityBookDownloadService.cancel(this, downloadBook);
        // ファイル削除
        IOUtils.deleteFileOrDir(
                Utils.defaultBookSaveStrage(this, downloadBook.bookId));
        // CipherKey削除
        new Delete().from(DbEncrypter.class)
                .where(String.format("%s = ?",
                        "bookId"), downloadBook.bookId).execute();
        // Stateリセット
        downloadBook.download = DbDownloadBook.DOWNLOAD_NON;
        downloadBook.save();

        // Called only after the record is saved, so overrides see the reset state.
        onCompleteDeleteBook(downloadBook);
    }

    /**
     * Called synchronously from the delete confirmation's click handler, once the cleanup steps
     * are done.
     */
    protected void onCompleteDeleteBook(final DbDownloadBook downloadBook) {
        // オーバーライド用に空実装
    }

    //---------------------------------------------------//
    // Billing
    //---------------------------------------------------//
    protected void onBillingEnd(final boolean success) {
        // Also turns off auto-restore mode so later errors show alerts again; overrides should
        // call super to keep this.
        nowAutoRestore = false;
    }

    protected void setupBilling() {
        // Must run before startSubscription, startRestore or any activity result, because each of
        // them uses mHelper or the payload set here.
        Timber.d("setupBilling[AutoRestore:%b]", isAutoRestore());
        // verify request key
        mPayload = Utils.hash(PRE + "jp.co.brimeren.mangalife.giga.subscription.001" + POST);
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        // Debug logging follows the setting HttpConfig returns.
        mHelper.enableDebugLogging(HttpConfig.getIabHelperDebug());
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(mSetupFinishedListener);
    }

    /**
     * A subclass returns true to start a restore once setup succeeds and to hide error alerts
     * during that restore.
     */
    protected boolean isAutoRestore() {
        return false;
    }

    protected void startSubscription() {
        Timber.d("startSubscription");
        // Refuses while setup has not finished or a purchase flow is already open, and reports
        // failure through onBillingEnd instead of queuing the request.
        if (!complateBillingSetup || mIabHelperExecute) {
            Utils.alert(this, null, getString(R.string.billing_error_message_wait_setup));
            onBillingEnd(false);
            return;
        }
        mIabHelperExecute = true;
        // The payload passed here is the value verifyDeveloperPayload compares against later.
        mHelper.launchPurchaseFlow(this, "jp.co.brimeren.mangalife.giga.subscription.001", "subs",
                RC_REQUEST, mPurchaseFinishedListener, mPayload);
    }

    protected void startRestore() {
        Timber.d("startRestore");
        if (!complateBillingSetup || mIabHelperExecute) {
            Utils.alert(this, null, getString(R.string.billing_error_message_wait_setup));
            onBillingEnd(false);
            return;
        }
        // Unlike startSubscription this leaves mIabHelperExecute unset, since the inventory query
        // reports back through its listener rather than onActivityResult.
        mHelper.queryInventoryAsync(mGotInventoryListener);
    }

    //---------------------------------------------------//
    // In-app Billing Library helper functions
    //---------------------------------------------------//
    private void checkResultError(final IabResult result) {
        // Chooses the alert text. The cancel message is used for -1005. Otherwise it is the
        // generic message plus the helper's text when that text is non-empty, or the generic
        // message alone.
        Timber.d("checkResultError[%d]", result.getResponse());
        String message;
        // -1005: user canceled
        if (result.getResponse() == -1005) {
            message = getString(R.string.billing_error_message_cancel);
        } else if (result.getMessage() != null && !result.getMessage().isEmpty()) {
            message = getString(R.string.billing_error_message_other) +
                    "\n" + result.getMessage();
        } else {
            message = getString(R.string.billing_error_message_other);
        }
        alertError(getString(R.string.billing_error_title), message);
        onBillingEnd(false);
    }

    /**
     * Verifies the developer payload of a purchase.
     */
    private void verifyDeveloperPayload(final Purchase purchase, final boolean restore) {
        // Purchases of any other SKU return here without an alert and without calling
        // onBillingEnd.
        if (!purchase.getSku().equals("jp.co.brimeren.mangalife.giga.subscription.001")) {
            return;
        }
        // Rebuilt from the purchase's SKU with the same PRE and POST pieces used in setupBilling,
        // and it must equal mPayload.
        final String payload = Utils.hash(PRE + purchase.getSku() + POST);
        if (!mPayload.equals(payload)) {
            billingError();
            return;
        }
        // Verification runs on a new thread and delivers on the main thread, so afterVerify can
        // show dialogs and write preferences.
        mVerifySubscriptions.add(mVerifyManager.requestVerify(purchase)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Unsubscribing clears the whole composite, which also drops any other
                        // pending verification.
                        mVerifySubscriptions.clear();
                    }
                })
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(final Throwable e) {
                        // This path only logs: no alert appears and onBillingEnd is not called.
                        Timber.e(e, "purchase verify failed");
                    }

                    @Override
                    public void onNext(final Boolean verified) {
                        afterVerify(purchase, verified, restore);
                    }
                }));
    }

    private void afterVerify(final Purchase purchase, final boolean verified, final boolean restore) {
        // A false result or a null purchase clears the stored subscription data and shows the
        // disabled-subscription alert.
        if (purchase != null && verified) {
            billingSuccess(purchase, restore);
        } else {
            billingError();
        }
    }

    //---------------------------------------------------//
    // Result
    //---------------------------------------------------//

    private void billingSuccess(final Purchase purchase, final boolean restore) {
        // Stores user status 1, the value startBookDownload requires for paid books, then saves
        // the token, receipt and order id. It sends an analytics event and finishes with
        // onBillingEnd(true).
        Timber.d("billingSuccess[restore:%b]", restore);
        // success
        MangaLifePreference.saveUserStatus(this, 1);
        // Token保持
        saveSubscriptionData(purchase);
        // Analytics
        List<AnalyticsParam> paramList = new ArrayList<>();
        paramList.add(new AnalyticsParam.DimensionParam.Subscriber("subscriber"));
        // A restore marks the user as a subscriber without adding to the subscription metric; only
        // a fresh purchase adds 1.0.
        if (!restore) {
            paramList.add(new AnalyticsParam.MetricParam.Subscription(1.0F));
        }
        mAnalyticsManager.sendEvent("Index", "Paid", "List", 1L,
                paramList.toArray(new AnalyticsParam[0]));
        // apply ui
        onBillingEnd(true);
    }

    private void billingError() {
        // Blanks the token, receipt and order id; the saved user status is not changed here.
        clearSubscriptionData();
        alertError(getString(R.string.billing_error_title),
                getString(R.string.billing_error_massage_disable_subscription));
        onBillingEnd(false);
    }

    private void alertError(final String title, final String message) {
        Timber.e("alertError[%s - %s]", title, message);
        // バックグラウンドのリストア失敗時はdecline
        if (isAutoRestore() && nowAutoRestore) {
            // nop
        } else {
            // Alerts are hidden only during an automatic restore in a subclass that enables it;
            // onBillingEnd clears nowAutoRestore, so later alerts show again.
            Utils.alert(this, title, message);
        }
    }

    //---------------------------------------------------//
    // Subscription Data
    //---------------------------------------------------//
    private void saveSubscriptionData(final Purchase purchase) {
        MangaLifePreference.saveToken(this, purchase.getToken());
        MangaLifePreference.saveReceipt(this, purchase.getOriginalJson());
        MangaLifePreference.saveOrderId(this, purchase.getOrderId());
    }

    /**
     * Overwrites the three values saveSubscriptionData writes and leaves the user status as it is.
     */
    private void clearSubscriptionData() {
        MangaLifePreference.saveToken(this, "");
        MangaLifePreference.saveReceipt(this, "");
        MangaLifePreference.saveOrderId(this, "");
    }

    //---------------------------------------------------//
    // Listener
    //---------------------------------------------------//
    // Listener that's called when we finish querying the items and subscriptions we own
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(final IabResult result, final Inventory inventory) {
            if (result.isFailure()) {
                // checkResultError already calls onBillingEnd, so a failed query ends the flow
                // here.
                checkResultError(result);
                onBillingEnd(false);
                return;
            }
            // check for sub
            final Purchase purchase =
                    inventory.getPurchase("jp.co.brimeren.mangalife.giga.subscription.001");
            // No owned subscription means nothing to restore, which is reported as an error alert.
            if (purchase == null) {
                alertError(getString(R.string.billing_error_title),
                        getString(R.string.billing_error_message_not_billing));
                onBillingEnd(false);
                return;
            }
            // true marks this as a restore, so billingSuccess skips the subscription metric.
            verifyDeveloperPayload(purchase, true);
        }
    };

    private IabHelper.OnIabSetupFinishedListener mSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
        @Override
        public void onIabSetupFinished(final IabResult result) {
            // Setup failures always alert with the response code and message, unless an automatic
            // restore is running.
            if (!result.isSuccess()) {
                alertError(getString(R.string.billing_error_title),
                        "課金登録セットアップ中にエラーが発生しました。\n CODE:" + result.getResponse() + "\n" + result.getMessage());
                onBillingEnd(false);
                return;
            }
            // Setup is complete, so purchases and restores may now start.
            complateBillingSetup = true;
            mIabHelperExecute = false;
            // do restore request
            if (isAutoRestore()) {
                // Set before startRestore so that alertError hides failures from this automatic
                // restore.
                nowAutoRestore = true;
                startRestore();
            }
        }
    };

    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {
            if (result.isFailure()) {
                checkResultError(result);
                onBillingEnd(false);
                return;
            }
            // false marks a new purchase, which adds the subscription metric on success.
            verifyDeveloperPayload(purchase, false);
        }
    };

}
