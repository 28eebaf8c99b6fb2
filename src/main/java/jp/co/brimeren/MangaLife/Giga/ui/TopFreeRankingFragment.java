package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.ad.ElvetecAdManager;
import jp.co.brimeren.MangaLife.Giga.manager.RankingManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.model.giga.Pager;
import jp.co.brimeren.MangaLife.Giga.model.giga.RankingItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.RankingPagerItem;
import jp.co.brimeren.MangaLife.Giga.util.Utils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * <pre>
 *     TOP画面の無料ランキングタブ
 * </pre>
 * Ranked free documents with the ranking's end date in the header, paged as the list is scrolled
 * to its end, with pull to refresh and in-feed ads for users without a purchase.
 */
public class TopFreeRankingFragment extends Fragment {

    /** 集計終了日の表示書式 */
    private static final String END_DATE_FORMAT = "yyyy/MM/dd HH:mm";

    @Inject
    protected RankingManager mRankingManager;
    @Inject
    protected AnalyticsManager mAnalyticsManager;
    @Inject
    protected ElvetecAdManager mAdManager;
    @Inject
    protected TopFreeListAdapter mAdapter;

    @BindView(R.id.top_free_refresh)
    protected SwipeRefreshLayout mRefresh;
    @BindView(R.id.top_free_header_text)
    protected TextView mHeaderText;
    @BindView(R.id.top_free_listview)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.top_free_empty_text)
    protected TextView mEmptyText;

    private Unbinder mUnbinder;
    private Context mContext;

    /** Pagerデータ(現在のページ数、次ページの有無 など) */
    private Pager mPager;

    /**
     * Holds the one request in flight; the scroll listener checks it so only one page loads at a
     * time, and each request's doOnUnsubscribe empties it.
     */
    private CompositeSubscription mRankingSubscription = new CompositeSubscription();

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView == null || dy <= 0) {
                return;
            }
            // 一番下までスクロールしたときに次のページを読み込む
            if (!recyclerView.canScrollVertically(1)) {
                if (mPager == null || mPager.isLastPage() || mRankingSubscription.hasSubscriptions()) {
                    return;
                }
                requestRanking(mPager.getNextPage());
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            requestLatest();
            mAnalyticsManager.sendEvent("IndexFree", "Reload", "PullToRefresh");
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CustomApplication.get(context).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_free_ranking, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity().getApplicationContext();

        // 未購入ユーザーのみ広告を表示する
        mAdapter.setAdEnable(MangaLifePreference.loadUserStatus(mContext) == 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRecyclerView.setAdapter(mAdapter);

        mRefresh.setColorSchemeResources(R.color.color_scheme_1,
                R.color.color_scheme_2,
                R.color.color_scheme_3,
                R.color.color_scheme_4);
        mRefresh.setOnRefreshListener(mOnRefreshListener);

        requestLatest();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRecyclerView.clearOnScrollListeners();
        // Cleared before unbind: doOnUnsubscribe touches mRefresh.
        mRankingSubscription.clear();
        mRecyclerView.setAdapter(null);
        mUnbinder.unbind();
    }

    /**
     * 1ページ目から取得し直す
     */
    private void requestLatest() {
        mPager = new Pager();
        // A request still running (a later page) is dropped; page 1 replaces the list.
        mRankingSubscription.clear();
        setRefreshStatus(true);
        requestRanking(mPager.getCurrentPage());
    }

    /**
     * 指定ページのランキングを取得する。A first page replaces the list; later pages are appended.
     */
    private void requestRanking(final int page) {
        final boolean isFirst = page <= 1;
        mRankingSubscription.add(
                mRankingManager.requestFreeRanking(page)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (!isFirst) {
                                    mAdapter.setProgressShown(true);
                                }
                            }
                        })
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                mRankingSubscription.clear();
                                mAdapter.setProgressShown(false);
                                setRefreshStatus(false);
                            }
                        })
                        .subscribe(new Subscriber<RankingPagerItem>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // mPager stays, so the next scroll to the end retries the page.
                                Timber.e(e, "free ranking get failed: %d", page);
                                if (mEmptyText != null) {
                                    mEmptyText.setVisibility(
                                            mAdapter.getRankingCount() > 0 ? View.GONE : View.VISIBLE);
                                }
                            }

                            @Override
                            public void onNext(RankingPagerItem item) {
                                mPager = item.getPager();
                                List<RankingItem> items = item.getItems();

                                if (isFirst) {
                                    mAdapter.clearItems();
                                    setEndDate(item.getEndDate());
                                }
                                mAdapter.addItemAll(items);
                                mEmptyText.setVisibility(
                                        mAdapter.getRankingCount() > 0 ? View.GONE : View.VISIBLE);
                            }
                        })
        );
        mAnalyticsManager.sendEvent("IndexFree", "Access", "List", page);
    }

    /**
     * ヘッダーに集計終了日を表示する
     */
    private void setEndDate(Date endDate) {
        if (endDate == null) {
            mHeaderText.setText("");
            return;
        }
        mHeaderText.setText(getString(R.string.top_free_header_end_date,
                Utils.convertDateToString(endDate, END_DATE_FORMAT)));
    }

    /**
     * リフレッシュ状態を制御する
     */
    private void setRefreshStatus(boolean isRefresh) {
        if (mRefresh != null) {
            mRefresh.setRefreshing(isRefresh);
        }
    }
}
