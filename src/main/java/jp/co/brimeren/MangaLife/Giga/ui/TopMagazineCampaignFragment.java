/*
 * Shows a grid of books filtered by magazine type, loading every page of a paged bookshelf feed in
 * sequence, with pull-to-refresh. Managers are injected in onAttach and views are bound in
 * onCreateView. onViewCreated wires the listeners, creates a fresh pager and starts the first
 * request. Each page arrives on the main thread in onNext, which appends matching books, stores
 * the returned Pager and requests the next page until the last one. Pages therefore load one after
 * another, never in parallel. Pending requests sit in a CompositeSubscription that onDestroyView
 * clears before the views are unbound.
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

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.manager.BacknumberManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.model.Book;
import jp.co.brimeren.MangaLife.Giga.model.giga.Backnumber;
import jp.co.brimeren.MangaLife.Giga.model.giga.Pager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * 読むTOPキャンペーンタイトル用のフラグメント
 */
public class TopMagazineCampaignFragment extends Fragment {

    @Inject
    protected AnalyticsManager mAnalyticsManager;

    @Inject
    protected BacknumberManager mBacknumberManager;

    @BindView(R.id.top_magazine_refresh)
    protected SwipeRefreshLayout mRefresh;

    @BindView(R.id.top_magazine_gridview)
    protected GridView mGridView;

    @BindView(R.id.top_magazine_empty_text)
    protected TextView mEmptyText;

    private Unbinder mUnbinder;
    private TopMagazineListAdapter mAdapter;
    private Context mContext;
    /**
     * Holds the paging state from the latest non-empty response; a refresh replaces it with a
     * fresh Pager to restart the chain.
     */
    private Pager mPager;
    /**
     * Collects each in-flight page request so onDestroyView can cancel them all at once.
     */
    private CompositeSubscription mBacknumberSubscriptions = new CompositeSubscription();

    // スクロールイベント
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (view == null) return;

            // リストの最上部からのオフセットを保持する変数
            int top = 0;

            // getChildAt(0) is the first visible cell, so top is its offset. For example, -40
            // after a small scroll disables pull-to-refresh. An empty grid leaves top at 0, so
            // refresh stays enabled.
            if (mGridView != null && mGridView.getChildCount() != 0) {
                // リストの最上部からの位置を取得する
                top = mGridView.getChildAt(0).getTop();
            }

            // 引っ張り更新は、リストの最上部にいるときだけ有効化
            mRefresh.setEnabled(0 <= top);
        }
    };

    // リフレッシュイベント
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            // When the response for the first page arrives, onNext builds a new adapter, so a
            // refresh replaces the old books rather than appending to them.
            mPager = new Pager();

            requestBookshelf(mPager.getCurrentPage());

            mAnalyticsManager.sendEvent("IndexMagazine", "Reload", "PullToRefresh");
        }
    };

    /**
     * コンストラクタ
     */
    public TopMagazineCampaignFragment() {

    }

    @Override
    public void onAttach(Context context) {
        // Injection in this method runs before onCreateView and onViewCreated, which both rely on
        // the injected managers.
        super.onAttach(context);

        // インジェクション
        CustomApplication.get(context).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // レイアウト定義ファイルからViewを生成する
        final View view = inflater.inflate(R.layout.fragment_top_magazine, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The application context outlives the activity, so adapters built later in onNext do not
        // hold the activity.
        mContext = getActivity().getApplicationContext();

        // SwipeRefreshLayoutの色を定義
        mRefresh.setColorSchemeResources(
                R.color.color_scheme_1,
                R.color.color_scheme_2,
                R.color.color_scheme_3,
                R.color.color_scheme_4
        );

        // リフレッシュイベントをセットする
        mRefresh.setOnRefreshListener(mOnRefreshListener);
        // スクロールイベントをセットする
        mGridView.setOnScrollListener(mOnScrollListener);

        // The pager must exist before load reads its current page.
        mPager = new Pager();

        setRefreshStatus(true);
        // 書誌取得処理開始
        load(mPager.getCurrentPage());
    }

    /**
     * ViewDestroyed Callback
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing unsubscribes pending requests before unbind nulls the views. The composite
        // stays usable for a later view, unlike unsubscribe.
        mBacknumberSubscriptions.clear();
        mUnbinder.unbind();
    }

    /**
     * リストビューを強制更新する
     */
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            // Posting to the grid runs the adapter refresh on the main thread.
            mGridView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 指定ページの書誌を取得し、最終ページまで続けて取得する
     *
     * @param page 取得するページ
     */
    private void requestBookshelf(final int page) {
        // Each page request runs on a new thread, and results come back on the main thread so the
        // callbacks can touch views.
        mBacknumberSubscriptions.add(mBacknumberManager.requestBookshelf(page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BacknumberManager.BacknumberItem>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure ends the chain at this page. Books already added stay in the
                        // grid, and the empty text appears only if none were added.
                        Timber.e(e, "backnumber get failed: %d", page);

                        setRefreshStatus(false);

                        if (mAdapter == null || mAdapter.getCount() < 1) {
                            mEmptyText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNext(BacknumberManager.BacknumberItem item) {
                        // A null mEmptyText means the views were unbound, so late results are
                        // dropped.
                        if (isDetached() || mEmptyText == null) return;

                        List<Backnumber> backnumbers = item.getBacknumbers();
                        Pager pager = item.getPager();

                        if (backnumbers == null || backnumbers.isEmpty()) {
                            // An empty page stops the chain and the spinner. The empty text shows
                            // for an empty first page, or when no earlier page held a book.
                            if (pager.isFirstPage() || mAdapter == null || mAdapter.getCount() < 1) {
                                mEmptyText.setVisibility(View.VISIBLE);
                            }
                            setRefreshStatus(false);
                        } else {
                            if (mEmptyText.getVisibility() != View.GONE) {
                                mEmptyText.setVisibility(View.GONE);
                            }
                            // Only a non-empty page updates mPager, so an empty response leaves
                            // the previous pager in place.
                            mPager = pager;

                            // A first page replaces the adapter; later pages append to the same
                            // one.
                            if (mPager.isFirstPage()) {
                                mAdapter = new TopMagazineListAdapter(mContext, new ArrayList<Book>());
                                mGridView.setAdapter(mAdapter);
                            }

                            for (Backnumber backnumber : backnumbers) {
                                Book book = new Book(backnumber);

                                // 読むTOPキャンペーン
                                if (book.getMagazineType() == 7) {
                                    // Only books whose magazine type equals 7 are added, so a
                                    // non-empty page can still add nothing.
                                    mAdapter.addItem(book);

                                    if (mEmptyText != null && mEmptyText.getVisibility() == View.VISIBLE) {
                                        mEmptyText.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // Example: with three pages, page 1 requests page 2, page 2 requests
                            // page 3, and page 3, being last, stops the spinner.
                            if (!mPager.isLastPage()) {
                                // 再帰処理
                                requestBookshelf(mPager.getNextPage());
                            } else {
                                setRefreshStatus(false);

                                // If no book passed the type filter on any page, the grid is empty
                                // and the text is shown.
                                if (mAdapter.getCount() < 1) {
                                    mEmptyText.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                })
        );
    }

    /**
     * 書誌一覧を取得する
     * @param page
     */
    private void load(int page) {
        // 書誌一括取得
        requestBookshelf(page);

        // Google Analytics送信
        mAnalyticsManager.sendEvent("IndexMagazine", "Access", "List");
    }

    // private methods ----------------------------------------------------------------

    /**
     * リフレッシュの状態を変更する
     *
     * @param isRefresh
     */
    private void setRefreshStatus(final boolean isRefresh) {
        // Detachment is checked now and again when the posted runnable runs, because the fragment
        // can detach, or its views be unbound, in between.
        if (isDetached() || mRefresh == null) return;

        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                if (!isDetached() && mRefresh != null) {
                    mRefresh.setRefreshing(isRefresh);
                }
            }
        });
    }
}
