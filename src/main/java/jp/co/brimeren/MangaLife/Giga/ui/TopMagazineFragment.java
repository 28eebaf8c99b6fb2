/*
 * Shows one magazine type's issues in a pull-to-refresh grid. Rows start with up to two books read
 * from the local DB, and server pages from BacknumberManager are appended as the user scrolls to
 * the end. initLoad rebuilds the adapter and requests the pager's current page. load fetches off
 * the main thread and delivers rows on it, and the scroll listener asks for the next page only
 * while no request is held in mBacknumberSubscriptions and the pager is not on its last page.
 * Pull-to-refresh and the bus's OnInitializeEndEvent both restart through initLoad. Injection in
 * onAttach and view binding in onCreateView must both happen before the first load in
 * onViewCreated.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.OnInitializeEndEvent;
import jp.co.brimeren.MangaLife.Giga.manager.BacknumberManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.model.Book;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.model.giga.Backnumber;
import jp.co.brimeren.MangaLife.Giga.model.giga.Pager;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;
import jp.co.brimeren.MangaLife.Giga.util.Utils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class TopMagazineFragment extends Fragment {

  /**
   * Key in the arguments Bundle; keeping the type there lets it survive the system re-creating the
   * fragment, and onViewCreated reads it back.
   */
  private static final String EXTRAS_MAGAZINE_TYPE = "magazineType";

  @BindView(R.id.top_magazine_refresh) protected SwipeRefreshLayout mRefresh;
  @BindView(R.id.top_magazine_gridview) protected GridView mGridView;
  @BindView(R.id.top_magazine_empty_text) protected TextView mEmptyText;

  private Unbinder mUnbinder;
  private int mMagazineType;
  /**
   * Paging state from the last non-empty server page; its isLastPage and getNextPage decide the
   * scroll listener's next request.
   */
  private Pager mPager;

  /**
   * Holds at most one page request in flight: initLoad clears it before adding, and the scroll
   * listener treats a non-empty composite as busy.
   */
  private CompositeSubscription mBacknumberSubscriptions = new CompositeSubscription();

  private Context mContext;
  private TopMagazineListAdapter mAdapter;

  @Inject protected BacknumberManager mBacknumberManager;
  @Inject protected AnalyticsManager mAnalyticsManager;

  public static TopMagazineFragment newInstance(int magazineType) {
    TopMagazineFragment fragment = new TopMagazineFragment();
    Bundle args = new Bundle();
    args.putInt(EXTRAS_MAGAZINE_TYPE, magazineType);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Fills mBacknumberManager and mAnalyticsManager before any view callback, since load uses
    // both.
    CustomApplication.get(context).getComponent().inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_top_magazine, container, false);
    mUnbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The application context outlives the activity, so the adapter holding it does not keep the
    // activity alive.
    mContext = getActivity().getApplicationContext();
    mMagazineType = getArguments().getInt(EXTRAS_MAGAZINE_TYPE);

    // 引っ張って更新の設定
    mRefresh.setColorSchemeResources(R.color.color_scheme_1,
        R.color.color_scheme_2,
        R.color.color_scheme_3,
        R.color.color_scheme_4);
    mRefresh.setOnRefreshListener(mOnRefreshListener);
    mGridView.setOnScrollListener(mOnScrollListener);

    mPager = new Pager();
    initLoad();
    BusProvider.getInstance().register(this);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Unregistering stops onInitializeEnd from rebuilding an unbound grid. Clearing ends a pending
    // request before unbind nulls the views its callbacks touch, and its unsubscribe hook still
    // sees mRefresh bound.
    BusProvider.getInstance().unregister(this);
    mBacknumberSubscriptions.clear();
    mUnbinder.unbind();
  }

  //
  // 本を読み込む
  //
  public void initLoad() {
    // A fresh Pager restarts paging from its current page. Rebuilding the adapter from DB books
    // drops every server page loaded earlier, and a page request still loading is dropped too, so
    // its end cannot clear the new request.
    mBacknumberSubscriptions.clear();
    mPager = new Pager();

    ArrayList<Book> books = getInitBooks();
    mAdapter = new TopMagazineListAdapter(mContext, books);
    mGridView.setAdapter(mAdapter);

    // The spinner is turned off by the request's unsubscribe hook, or at once in load when the
    // type is invalid.
    setRefreshStatus(true);
    load(mPager.getCurrentPage());
  }

  /**
   * InitializeService has stored the latest issues that the first rows are read from.
   */
  @Subscribe
  public void onInitializeEnd(OnInitializeEndEvent event) {
    initLoad();
  }

  //
  // リストの更新を通知
  //
  public void notifyDataSetChanged() {
    if (mAdapter != null && mGridView != null) {
      // View.post queues the notification on the UI thread, so this can be called from other
      // threads.
      mGridView.post(new Runnable() {
        @Override public void run() {
          mAdapter.notifyDataSetChanged();
        }
      });
    }
  }

  //
  // 最後にダウンロードした本をDBから取得
  //
  private ArrayList<Book> getInitBooks() {
    // At most two rows: the type's last downloaded book with the flag false, then the one with the
    // flag true. Empty when neither exists.
    ArrayList<Book> books = new ArrayList<>();

    DbDownloadBook book = DbUtil.getLastDownloadBook(mMagazineType, false);
    if (book != null) {
      books.add(new Book(book));
    }

    book = DbUtil.getLastDownloadBook(mMagazineType, true);
    if (book != null) {
      books.add(new Book(book));
    }

    return books;
  }

  //
  // 本を読み込む
  //
  private void load(int page) {
    // An invalid type never sends a request, so only the spinner needs resetting.
    if (!Utils.isValidationMagazineType(mMagazineType)) {
      setRefreshStatus(false);
      return;
    }

    // subscribeOn runs the request on a new thread; observeOn delivers onNext and onError on the
    // main thread, where views and the adapter are touched.
    mBacknumberSubscriptions.add(mBacknumberManager.requestMagazine(mMagazineType, page)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnUnsubscribe(new Action0() {
          @Override
          public void call() {
            // In RxJava 1, subscribe unsubscribes after onCompleted or onError, so this runs at
            // every end of the request and on clear(). Emptying the composite is what lets the
            // scroll listener request the next page.
            setRefreshStatus(false);
            mBacknumberSubscriptions.clear();
          }
        })
        .subscribe(new Subscriber<BacknumberManager.BacknumberItem>() {
          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {
            Timber.e(e, "backnumber get failed: %d", page);
            // Shows the empty text only when no row exists. With two DB books the count is 2 and
            // the text stays hidden.
            mEmptyText.setVisibility(mAdapter.getCount() >= 1 ? View.GONE : View.VISIBLE);
          }

          @Override public void onNext(BacknumberManager.BacknumberItem item) {
            List<Backnumber> backnumbers = item.getBacknumbers();
            Pager pager = item.getPager();

            // An empty page leaves mPager unchanged, and the empty text appears only for an empty
            // first page with no DB rows.
            if (backnumbers.isEmpty()) {
              if (pager.isFirstPage() && mAdapter.getCount() < 1) {
                mEmptyText.setVisibility(View.VISIBLE);
              }
              return;
            } else {
              if (mEmptyText.getVisibility() != View.GONE) {
                mEmptyText.setVisibility(View.GONE);
              }
            }

            // Adopting the page's pager makes the next scroll ask for the page after it.
            mPager = pager;
            for (Backnumber backnumber : backnumbers) {
              // addItem skips a book already listed and notifies the grid once for each row it
              // adds.
              mAdapter.addItem(new Book(backnumber));
            }
          }
        }));
    // Sent for every load that passes the type check, including each next-page load.
    mAnalyticsManager.sendEvent("IndexMagazine", "Access", "List");
  }

  //
  // リロード状態を設定
  //
  private void setRefreshStatus(final boolean isRefresh) {
    // The view can be unbound or the fragment detached between the post and the run, so both are
    // checked again inside.
    if (isDetached() || mRefresh == null) return;
    mRefresh.post(new Runnable() {
      @Override public void run() {
        if (!isDetached() && mRefresh != null) {
          mRefresh.setRefreshing(isRefresh);
        }
      }
    });
  }

  //
  // スクロールの設定
  //
  private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount) {
      if (view == null) return;

      // 引っ張って更新の有効/無効の制御
      int top = 0;
      // Top edge of the first visible child; 0 when the grid has no children.
      if (mGridView != null && mGridView.getChildCount() != 0) {
        top = mGridView.getChildAt(0).getTop();
      }
      // Pull-to-refresh is enabled only when that child's top is not above the grid, so a scroll
      // up inside the list isn't taken as a refresh.
      mRefresh.setEnabled((top >= 0));

      // True when the last item is on screen, e.g. firstVisibleItem 4 + visibleItemCount 6 ==
      // totalItemCount 10.
      if (firstVisibleItem + visibleItemCount == totalItemCount) {
        // A pending request, a final page or unbound views stop the next-page load, so scroll
        // events during a load don't stack requests.
        if (mGridView == null ||
            mPager == null ||
            mPager.isLastPage() ||
            mBacknumberSubscriptions.hasSubscriptions()) {
          return;
        }
        load(mPager.getNextPage());
      }
    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
  };

  //
  // 引っ張ってを更新設定
  //
  private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
    @Override public void onRefresh() {
      // Rebuilds the adapter from DB books and reloads from the pager's current page.
      initLoad();
      mAnalyticsManager.sendEvent("IndexMagazine", "Reload", "PullToRefresh");
    }
  };
}
