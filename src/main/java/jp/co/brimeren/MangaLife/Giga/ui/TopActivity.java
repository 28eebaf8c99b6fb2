/*
 * Hosts the home screen, a tabbed ViewPager of magazine pages with a navigation drawer and billing
 * from the base activity. onCreate wires up the pager, starts initialization, offers to resume a
 * book left open mid-read and may show a one-time notice. While the activity is started, it
 * listens on the event bus for taps from its pages and turns them into analytics events, screen
 * launches, downloads, deletions and ad calls. Magazine and document lookups run on a new thread,
 * report back on the main thread and are held in two subscription sets. Finished downloads and
 * deletions refresh the pager page for that magazine type.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import java.util.Calendar;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.ad.ElvetecAdManager;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.DownloadBookCompleteEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineDeleteEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineDownloadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineReadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallOpenAdEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallOpenBrowserEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallOpenDetailDocumentEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallOpenIntroductionEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallShowAdEvent;
import jp.co.brimeren.MangaLife.Giga.manager.DocumentManager;
import jp.co.brimeren.MangaLife.Giga.manager.MagazineManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.model.Book;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.model.giga.DocumentItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.MagazineItem;
import jp.co.brimeren.MangaLife.Giga.services.InitializeService;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;
import jp.co.brimeren.MangaLife.Giga.view.SlidingTabLayout;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * TopActivity
 */
public class TopActivity extends BaseBillingActionBarActivity
    implements HomeNavigationDrawerFragment.OnNavigationItemClickListener,
    HomeNavigationDrawerFragment.OnDrawerToggleOpenListener {

  @Inject
  protected MagazineManager mMagazineManager;
  @Inject
  protected DocumentManager mDocumentManager;
  @Inject
  protected AnalyticsManager mAnalyticsManager;
  @Inject
  protected ElvetecAdManager mAdManager;

  @BindView(R.id.top_sliding_tabs) protected SlidingTabLayout mSlidingTabs;
  @BindView(R.id.top_viewpager) protected ViewPager mViewpager;
  private TopPagerAdapter mPagerAdapter;

  private HomeNavigationDrawerFragment mHomeNavigationDrawerFragment;
  private CompositeSubscription mMagazineSubscriptions = new CompositeSubscription();
  private CompositeSubscription mDocumentSubscriptions = new CompositeSubscription();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection comes first because the event handlers and requests use the injected managers.
    CustomApplication.get(this).getComponent().inject(this);
    setContentView(R.layout.activity_top);
    ButterKnife.bind(this);
    setHomeButtonEnabled(true);

    // ドロワーフラグメントの用意
    mHomeNavigationDrawerFragment = (HomeNavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.top_navigation_drawer);
    // The drawer fragment is declared in the layout, so it can only be found after setContentView;
    // setUp then attaches it to the drawer layout.
    mHomeNavigationDrawerFragment.setUp(R.id.top_navigation_drawer, findViewById(R.id.top_drawer_layout));

    // 課金ヘルパーの準備
    setupBilling();

    // This adapter is the one reloadMagazinePage refreshes by magazine type.
    mPagerAdapter = new TopPagerAdapter(this, getSupportFragmentManager());
    mViewpager.setAdapter(mPagerAdapter);
    mSlidingTabs.setViewPager(mViewpager);

    InitializeService.startService(this);

    //前回の途中で抜けた場合は復活させる
    int lastBookId = MangaLifePreference.loadLastReadingBook(this);
    if (lastBookId > 0) {
      DbDownloadBook book = DbUtil.getDownloadBook(lastBookId);
      if (book != null) {
        showViewerReturnDialog(book, MangaLifePreference.loadLastReadingPage(this));
      }
    }

    // Androidバージョンチェックの通知ダイアログ
    showNoticeDialogIfNeeded();
  }

  /**
   * Androidバージョンチェックの通知ダイアログを必要なら表示
   */
  private void showNoticeDialogIfNeeded() {
    // Android 4.4以下の端末に通知表示
    // 通知したかどうかはSharedPreferenceに保存
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
        && !MangaLifePreference.loadNoticeTlsShown(this)) {

      // Calendar months are zero-based, hence the minus one. Once this fixed deadline has passed,
      // nothing is shown and the shown flag stays unset.
      Calendar endCalendar = Calendar.getInstance();
      endCalendar.set(2018, 10 - 1, 2, 23, 59, 59);

      // 10.2
      if (Calendar.getInstance().after(endCalendar)) {
        // すでに期限切れの時は表示しない
        return;
      }

      // The flag is saved as soon as the dialog is shown, whatever the user then does with it, so
      // the notice appears at most once.
      new AlertDialog.Builder(this)
          .setTitle(R.string.notice_tls_title)
          .setMessage(R.string.notice_tls_message)
          .setPositiveButton(R.string.ok, null)
          .show();
      // 表示済みにする
      MangaLifePreference.saveNoticeTlsShown(this);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Bus events reach the @Subscribe methods only between onStart and onStop; taps posted while
    // the activity is stopped are not handled here.
    BusProvider.getInstance().register(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    BusProvider.getInstance().unregister(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // clear unsubscribes any pending lookups so their callbacks do not touch a destroyed activity;
    // unlike unsubscribe, it leaves the sets usable.
    mMagazineSubscriptions.clear();
    mDocumentSubscriptions.clear();
  }

  @Override
  protected boolean isAutoRestore() {
    // Returns true only when the first-view-home preference is false.
    return !MangaLifePreference.loadFirstViewHome(this);
  }

  @Override
  public void onNavigationItemClickBilling() {
    startSubscription();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Both this menu item and the drawer's billing item lead to startSubscription, but only this
    // path sends an analytics event.
    if (id == R.id.action_registration) {
      mAnalyticsManager.sendEvent("Index",
          "Tap", "OptionRegistration");
      startSubscription();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onDrawerToggleOpen() {
  }

  @Override
  protected void onCompleteDeleteBook(DbDownloadBook book) {
    // After a delete, only the page for that book's magazine type is refreshed.
    reloadMagazinePage(book.magazineType);
  }

  /*
  各種イベントのリスナ
   */

  @Subscribe
  public void onCallOpenBrowser(OnCallOpenBrowserEvent event) {
    // Null or empty URLs are ignored; any other URL goes to whatever app handles ACTION_VIEW for
    // it.
    if (event.getUrl() != null && !event.getUrl().isEmpty()) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.getUrl()));
      startActivityForResult(intent, 0);
    }
  }

  @Subscribe
  public void onCallDetailDocumentOpen(OnCallOpenDetailDocumentEvent event) {
    // With UNKNOWN, the document is fetched first and requestDocument chooses the detail screen;
    // FREE opens the free detail screen at once. Any other type matches no case and does nothing.
    switch (event.getType()) {
      case OnCallOpenDetailDocumentEvent.UNKNOWN:
        showProgressDialog();
        requestDocument(event.getDocumentId());
        break;
      case OnCallOpenDetailDocumentEvent.FREE:
        Intent intent = DetailFreeActivity.createIntent(this,
            event.getDocumentId(), event.getDocumentTitle(), event.getAuthorName());
        startActivity(intent);
        break;
    }
  }

  @Subscribe
  public void onCallIntroduction(OnCallOpenIntroductionEvent event) {
    Book book = event.getBook();

    // ga
    mAnalyticsManager.sendEvent(
        "Index",
        "Tap",
        "Introduction",
        book.getBookId());

    Intent intent = IntroductionActivity.createIntent(this,
        book.getBookId(), book.getBookTitle(), false);
    startActivity(intent);
  }

  @Subscribe
  public void onCallRead(OnCallMagazineReadEvent event) {
    // The book is looked up in the download table by id, so this path expects the tapped book to
    // be downloaded already.
    DbDownloadBook book = DbUtil.getDownloadBook(event.getBook().getBookId());

    // ga
    mAnalyticsManager.sendEvent(
        "Index",
        "Tap",
        "Read",
        book.bookId);

    startBookRead(this, book.bookId, book.bookTitle, false, 0);
  }

  @Subscribe
  public void onCallDownload(OnCallMagazineDownloadEvent event) {
    Book book = event.getBook();

    // ga
    mAnalyticsManager.sendEvent(
        "Index",
        "Tap",
        "Download",
        event.getBookId());

    // When the event carries only an id, the magazine is fetched first and downloaded when it
    // arrives; otherwise the download starts at once.
    if (book == null) {
      showProgressDialog();
      requestMagazine(event.getBookId());
    } else {
      startBookDownload(book);
    }
  }

  @Subscribe
  public void onCallDelete(OnCallMagazineDeleteEvent event) {
    Book book = event.getBook();

    // ga
    mAnalyticsManager.sendEvent(
        "Index",
        "Tap",
        "Delete",
        book.getBookId());

    startBookDelete(book);
  }

  @Subscribe
  public void onBookDownloadComplete(DownloadBookCompleteEvent event) {
    // A failed download leaves the pages as they are.
    if (!event.isSuccess()) {
      return;
    }

    reloadMagazinePage(event.getBook().magazineType);
  }

  /*
  ad 関連
   */
  @Subscribe
  public void onCallShowAd(OnCallShowAdEvent event) {
    // Impression reporting is left to the ad manager.
    mAdManager.sendImpression(event.getAd());
  }

  @Subscribe
  public void onCallOpenAd(OnCallOpenAdEvent event) {
    mAdManager.openAd(this, event.getAd());
  }

  /*
  各種request takerの方達
   */

  private void requestMagazine(final int bookId) {
    // The lookup runs on a new thread and reports on the main thread, so the toast and the
    // download start happen on the UI thread.
    mMagazineSubscriptions.add(
        mMagazineManager.requestMagazine(bookId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnUnsubscribe(new Action0() {
              // Runs after success or error and hides the progress dialog shown by onCallDownload;
              // clear also unsubscribes any other magazine lookup still held in the set.
              @Override
              public void call() {
                mMagazineSubscriptions.clear();
                dismissProgressDialog();
              }
            })
            .subscribe(new Subscriber<MagazineItem>() {
              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable e) {
                Timber.e(e, "magazine get failed: %d", bookId);
                Toast.makeText(TopActivity.this.getApplicationContext(),
                    R.string.error_toast_message_document, Toast.LENGTH_SHORT).show();
              }

              @Override
              public void onNext(MagazineItem magazineItem) {
                // The fetched item is wrapped in a Book and takes the same download path as a tap
                // that already carried one.
                startBookDownload(new Book(magazineItem));
              }
            }));
  }

  private void requestDocument(final int documentId) {
    mDocumentSubscriptions.add(
        mDocumentManager.requestDocument(documentId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnUnsubscribe(new Action0() {
              @Override
              public void call() {
                // The same cleanup as for magazines: the progress dialog from
                // onCallDetailDocumentOpen is hidden whether the request succeeds or fails.
                mDocumentSubscriptions.clear();
                dismissProgressDialog();
              }
            })
            .subscribe(new Subscriber<DocumentItem>() {
              @Override
              public void onCompleted() {
              }

              @Override
              public void onError(Throwable e) {
                Timber.e(e, "document get failed: %d", documentId);
                Toast.makeText(TopActivity.this.getApplicationContext(),
                    R.string.error_toast_message_document, Toast.LENGTH_SHORT).show();
              }

              @Override
              public void onNext(DocumentItem document) {
                Intent intent;
                // 無料作品は専用の詳細画面へ
                if (document.getMagazineType() == DocumentItem.MAGAZINE_TYPE_FREE) {
                  intent = DetailFreeActivity.createIntent(getApplicationContext(),
                      document.getDocumentId(), document.getDocumentTitle(),
                      document.getAuthorsNameJoin());
                } else {
                  intent = DetailDocumentActivity.createIntent(getApplicationContext(),
                      document.getDocumentId(), document.getDocumentTitle(),
                      document.getAuthorsNameJoin());
                }
                startActivity(intent);
              }
            }));
  }

  private void reloadMagazinePage(int magazineType) {
    // Passes the changed book's magazine type on to the pager adapter.
    mPagerAdapter.refresh(magazineType);
  }

  private void showViewerReturnDialog(final DbDownloadBook book,
      final int page) {
    final TopActivity activity = this;
    // Accepting opens the viewer at the saved page and clears the saved position. The negative
    // button cancels the dialog, and the cancel listener clears it too, so the offer is made only
    // once either way.
    new AlertDialog.Builder(this)
        .setTitle(R.string.viewer_return_dialog_title)
        .setMessage(getString(R.string.viewer_return_dialog_message,
            book.bookTitle))
        .setPositiveButton(R.string.viewer_return_dialog_positive,
            (dialog, which) -> {
              activity.startActivity(ViewerActivity.createIntentMagazine(activity,
                  book.bookId, book.bookTitle, true, page));
              MangaLifePreference.clearLastReading(activity);
            })
        .setNegativeButton(R.string.viewer_return_dialog_negative,
            (dialog, which) -> dialog.cancel())
        .setOnCancelListener((dialog) -> MangaLifePreference.clearLastReading(activity))
        .show();
  }

  public static Intent createIntent(Context context) {
    Intent intent = new Intent(context, TopActivity.class);
    // The explicit intent also carries ACTION_VIEW; SplashActivity uses this method to open the
    // home screen.
    intent.setAction(Intent.ACTION_VIEW);
    return intent;
  }
}
