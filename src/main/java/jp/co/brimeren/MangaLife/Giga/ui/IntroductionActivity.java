/*
 * Lists preview introductions for one book, first from a JSON document stored under the book's key
 * and, when that is absent, from a network request. Callers build the launch intent with
 * createIntent, which packs book id, title, document id and mode into extras; onCreate reads them
 * back with -1 as the default id, then calls initLoad. load runs when no stored data is found or
 * on a pull to refresh, and onDestroy cancels any request still pending. In viewer mode a tap
 * returns that entry's introduction and document ids as the activity result; otherwise taps do
 * nothing and only then is refresh enabled.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.manager.IntroductionManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Introduction;
import jp.co.brimeren.MangaLife.Giga.model.giga.Introduction;
import jp.co.brimeren.MangaLife.Giga.util.NoSqlUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * 立ち読み画面の Activity クラス
 */
public class IntroductionActivity extends BaseActionBarActivity {

  /**
   * Extra keys shared by createIntent, onCreate and the result intent built on a tap.
   */
  public static final String EXTRA_KEY_BOOK_ID = "book_id";
  /** 書籍のタイトル */
  public static final String EXTRA_KEY_BOOK_TITLE = "book_title";
  public static final String EXTRA_KEY_DOCUMENT_ID = "document_id";
  /**
   * Only written into the result intent; onCreate never reads it.
   */
  public static final String EXTRA_KEY_INTRODUCTION_ID = "introduction_id";
  /** ビューアからのアクセスかどうか */
  public static final String EXTRA_KEY_VIEWER_MODE = "viewer_mode";

  /**
   * Stands for an absent id; getPosition treats any negative id as the top of the list.
   */
  private static final int DEFAULT_VALUE_ID = -1;

  @BindView(R.id.introduction_list_view) protected ListView mListView;
  @BindView(R.id.introduction_refresh) protected SwipeRefreshLayout mRefresh;

  @Inject protected AnalyticsManager mAnalyticsManager;
  @Inject protected IntroductionManager mIntroductionManager;

  /**
   * Holds the running request so onDestroy and the unsubscribe action can cancel it.
   */
  private CompositeSubscription mIntroductionSubscriptions = new CompositeSubscription();

  /**
   * Replaced as a whole by initLoad or by each load result; taps read entries from whichever
   * adapter is current.
   */
  private IntroductionAdapter mAdapter;

  /**
   * 書籍のID
   */
  private int mBookId;

  /**
   * Document to scroll to after a local load; -1 leaves the list at the top.
   */
  private int mDocumentId;

  /**
   * When true, taps return a result; when false, taps are ignored and refresh is enabled instead.
   */
  private boolean mIsViewerMode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Injection runs first so the managers exist before load or a menu tap uses them.
    CustomApplication.get(this).getComponent().inject(this);

    setContentView(R.layout.activity_introduction);
    // Binding must follow setContentView, since the views are looked up in the set layout.
    ButterKnife.bind(this);

    // アクションバーにホームボタンの設定
    setHomeButtonEnabled(true);

    // チェック
    if (getIntent() == null || getIntent().getExtras() == null) {
      // Without extras the activity ends here; the return skips the view setup and loading below.
      Toast.makeText(IntroductionActivity.this, "不正な呼び出しです", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }

    // 書籍ID
    Bundle extras = getIntent().getExtras();
    mBookId = extras.getInt(EXTRA_KEY_BOOK_ID, DEFAULT_VALUE_ID);
    mDocumentId = extras.getInt(EXTRA_KEY_DOCUMENT_ID, DEFAULT_VALUE_ID);
    mIsViewerMode = extras.getBoolean(EXTRA_KEY_VIEWER_MODE, false);
    String bookTitle = extras.getString(EXTRA_KEY_BOOK_TITLE, "");

    // タイトル表示
    if (!bookTitle.isEmpty() && mActionBar != null) {
      mActionBar.setTitle(bookTitle);
    }

    if (!mIsViewerMode) {
      // Taps do nothing outside viewer mode, so the row highlight is hidden.
      mListView.setSelector(android.R.color.transparent);
    }

    // リフレッシュ
    mRefresh.setColorSchemeResources(R.color.color_scheme_1, R.color.color_scheme_2,
        R.color.color_scheme_3, R.color.color_scheme_4);
    mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        IntroductionActivity.this.load();
      }
    });
    // Pull to refresh only outside viewer mode, e.g. false mode gives an enabled refresh gesture.
    mRefresh.setEnabled(!mIsViewerMode);

    // データ読み込み
    initLoad();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unsubscribes a pending request so its callbacks don't reach views of a destroyed activity.
    mIntroductionSubscriptions.clear();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      mAnalyticsManager.sendEvent("Introduction", "Tap", "OptionBack");
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @OnItemClick(R.id.introduction_list_view)
  public void onItemClickListView(int position) {
    Introduction introduction = mAdapter.getItem(position);
    // getItem yields null past the end of the list; both a real entry and viewer mode are needed
    // to return a result.
    if (introduction != null && mIsViewerMode) {
      // リザルトを通知
      Intent intent = new Intent();
      intent.putExtra(EXTRA_KEY_INTRODUCTION_ID, introduction.getIntroductionId());
      intent.putExtra(EXTRA_KEY_DOCUMENT_ID, introduction.getDocumentId());
      // The result is set before finish so the caller receives it.
      setResult(RESULT_OK, intent);
      mAnalyticsManager.sendEvent("Introduction", "Jump", String.valueOf(mBookId),
          introduction.getDocumentId());
      finish();
    }
  }

  /**
   * Intent の生成
   *
   * @param context コンテキスト
   * @param bookId 書籍のID
   * @return Intent
   */
  public static Intent createIntent(Context context, int bookId, String bookTitle,
      boolean isViewerMode) {
    // Passes -1 as the document, so the list opens at its top.
    return createIntent(context, bookId, bookTitle, DEFAULT_VALUE_ID, isViewerMode);
  }

  public static Intent createIntent(Context context, int bookId, String bookTitle,
      int documentId) {
    // This overload always opens in viewer mode, scrolled to the given document.
    return createIntent(context, bookId, bookTitle, documentId, true);
  }

  /**
   * Intent の生成
   *
   * @param context コンテキスト
   * @param bookId 書籍のID
   * @param bookTitle 書籍のタイトル
   * @return Intent
   */
  private static Intent createIntent(Context context, int bookId, String bookTitle,
      int documentId, boolean isViewerMode) {
    Intent intent = new Intent(context, IntroductionActivity.class);
    Bundle extras = new Bundle();
    extras.putInt(EXTRA_KEY_BOOK_ID, bookId);
    extras.putString(EXTRA_KEY_BOOK_TITLE, bookTitle);
    extras.putInt(EXTRA_KEY_DOCUMENT_ID, documentId);
    extras.putBoolean(EXTRA_KEY_VIEWER_MODE, isViewerMode);
    intent.setAction(Intent.ACTION_VIEW);
    intent.putExtras(extras);
    return intent;
  }

  /**
   * DB より立ち読みデータを取得
   */
  private void initLoad() {
    // Key is built from the book id, e.g. book 42 reads "introduction:42".
    String result =
        NoSqlUtil.getCouchbase(IntroductionActivity.this, "introduction:" + mBookId);
    // Gson returns null for a null string, which sends control to the network branch below.
    V1Introduction introduction =
        new Gson().fromJson(result, V1Introduction.class);
    ArrayList<Introduction> introductionList = new ArrayList<>();
    // A missing document or a missing introductions array both fall back to load.
    if (introduction != null && introduction.getIntroductions() != null) {
      for (V1Introduction.Introduction entry : introduction.getIntroductions()) {
        introductionList.add(new Introduction(entry));
      }
      mAdapter = new IntroductionAdapter(IntroductionActivity.this, introductionList);
      mListView.setAdapter(mAdapter);
      // Scrolls to the requested document; getPosition returns 0 when the id is -1 or not in the
      // list.
      mListView.setSelection(mAdapter.getPosition(mDocumentId));
    } else {
      load();
    }
  }

  /**
   * 立ち読み一覧の取得
   */
  private void load() {
    // The spinner starts here and is stopped only by the unsubscribe action below.
    mRefresh.setRefreshing(true);

    mIntroductionSubscriptions.add(
        mIntroductionManager.requestIntroduction(mBookId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnUnsubscribe(new Action0() {
              @Override public void call() {
                // Runs when the subscription ends after completion or error, or when cleared in
                // onDestroy; it empties the composite and stops the spinner.
                mIntroductionSubscriptions.clear();
                mRefresh.setRefreshing(false);
              }
            })
            .subscribe(new Subscriber<List<Introduction>>() {
              @Override public void onCompleted() {
              }

              // Errors are only logged; the list keeps whatever adapter it had.
              @Override public void onError(Throwable e) {
                Timber.e(e, "introduction get failed: %d", mBookId);
              }

              @Override public void onNext(List<Introduction> introductions) {
                // Unlike initLoad, a network result is shown from the top without scrolling to
                // mDocumentId.
                mAdapter = new IntroductionAdapter(IntroductionActivity.this, introductions);
                mListView.setAdapter(mAdapter);
              }
            })
    );
  }
}
