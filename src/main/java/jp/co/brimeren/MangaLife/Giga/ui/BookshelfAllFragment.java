/*
 * Lists back-number magazines in a grid, loading pages from the back-number manager. The first
 * page is requested when the view is created and again on pull-to-refresh. Later pages are
 * requested when the grid is scrolled to its last item. The subscription set doubles as the
 * in-flight flag: a request is added to it, and on finishing, failing or being cleared it empties
 * the set and ends the refresh spinner. This keeps a single page request outstanding at a time.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.manager.BacknumberManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.model.giga.Backnumber;
import jp.co.brimeren.MangaLife.Giga.model.giga.Pager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * 雑誌カタログ画面Fragment。
 *
 */
public class BookshelfAllFragment extends Fragment {

    @Inject
    protected BacknumberManager mBacknumberManager;
    @Inject
    protected AnalyticsManager mAnalyticsManager;

    @BindView(R.id.bookshelf_list_refresh)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.bookshelf_empty_text)
    protected TextView mEmptyText;
    @BindView(R.id.bookshelf_grid_view)
    protected GridView mBookshelfGrid;
    private BookshelfListAdapter mAdapter;

    private Unbinder mUnbinder;
    /**
     * Holds at most one page request in practice; being non-empty is what blocks scroll paging.
     */
    private CompositeSubscription mBacknumberSubscriptions = new CompositeSubscription();

    /**
     * Paging state taken from the latest non-empty response; a fresh Pager stands for the first
     * page before any response.
     */
    private Pager mPager;

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A page request still running is dropped, so its end cannot clear the refresh request.
            mBacknumberSubscriptions.clear();
            // リフレッシュ制御のための余分なタッチイベントを抑制
            mSwipeRefreshLayout.setEnabled(false);
            mSwipeRefreshLayout.setRefreshing(true);
            // リロード時は1ページ目から取得
            mPager = new Pager();
            requestBookshelf(mPager.getCurrentPage());
            mAnalyticsManager.sendEvent("Bookshelf", "Reload", "PullToRefresh");
        }
    };

    private AbsListView.OnScrollListener mListOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Requests the next page only when the last item is on screen, the pager has more
            // pages and no request is running. For example, 20 items with 14 as the first visible
            // index and 6 visible gives 14+6 = 20, so it fires.
            if (visibleItemCount != 0 && totalItemCount == firstVisibleItem + visibleItemCount && !mPager.isLastPage() && !mBacknumberSubscriptions.hasSubscriptions()) {
                // 最下段
                requestBookshelf(mPager.getNextPage());
                mAnalyticsManager.sendEvent("Bookshelf", "Paging", "List", mPager.getCurrentPage());
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injecting in onAttach makes the managers available before onViewCreated starts the first
        // request.
        CustomApplication.get(context).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bookshelf_list, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_scheme_1, R.color.color_scheme_2, R.color.color_scheme_3, R.color.color_scheme_4);
        mBookshelfGrid.setOnScrollListener(mListOnScrollListener);

        // The first load uses the same sequence as a pull-to-refresh: the swipe gesture is
        // disabled and the spinner shown until the request's unsubscribe step resets both.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setRefreshing(true);
        mPager = new Pager();
        requestBookshelf(mPager.getCurrentPage());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing stops a request in flight; the controls are reset here too because clearing an
        // already empty set runs no unsubscribe callback.
        mBacknumberSubscriptions.clear();
        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @UiThread
    public void notifyDataSetChanged() {
        // Posting defers the refresh to the grid's message queue; before the first page arrives
        // there is no adapter and nothing happens.
        mBookshelfGrid.post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void requestBookshelf(final int page) {
        mBacknumberSubscriptions.add(mBacknumberManager.requestBookshelf(page)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        mBacknumberSubscriptions.clear();
                        mSwipeRefreshLayout.setEnabled(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                })
                .subscribe(new Subscriber<BacknumberManager.BacknumberItem>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "backnumber get failed: %d", page);
                        Toast.makeText(getActivity(), mBacknumberManager.getErrorMessage(e), Toast.LENGTH_SHORT).show();
                        // The empty message is shown only when the failed request was for the
                        // first page and nothing is displayed yet; a failed later page keeps the
                        // current list.
                        if (mPager.isFirstPage() && (mAdapter == null || mAdapter.getCount() <= 0)) {
                            mEmptyText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNext(BacknumberManager.BacknumberItem item) {
                        List<Backnumber> backnumbers = item.getBacknumbers();
                        // An empty result leaves mPager as it was, so the last-page check still
                        // uses the previous response.
                        if (backnumbers.isEmpty()) {
                            if (mPager.isFirstPage() && (mAdapter == null || mAdapter.getCount() <= 0)) {
                                mEmptyText.setVisibility(View.VISIBLE);
                            }
                            return;
                        }

                        mEmptyText.setVisibility(View.GONE);
                        // Replacing the pager before the branch means isFirstPage describes the
                        // page just received.
                        mPager = item.getPager();

                        // A first page replaces the adapter and so discards the old list, which is
                        // how a refresh restarts it; later pages append to the existing adapter.
                        if (mPager.isFirstPage()) {
                            mAdapter = new BookshelfListAdapter(getActivity(), backnumbers);
                            mBookshelfGrid.setAdapter(mAdapter);
                        } else {
                            for (Backnumber backnumber : backnumbers) {
                                mAdapter.add(backnumber);
                            }
                        }
                    }
                }));
    }
}
