/*
 * Shows the top screen: an auto-scrolling recommendation pager above a staggered grid of home
 * items, with pull-to-refresh and page-by-page loading. onViewCreated sets up the pager, grid and
 * refresh layout, then calls requestLatest. requestLatest zips page 1 of the top list with the
 * enabled magazine list, replaces the grid contents, and reloads the recommendations on their own
 * subscription. Scrolling to the bottom calls requestTop with the next page from the shared
 * mListPager, and its items are appended to the grid. A non-empty mHomeSubscription marks a list
 * request in flight, and the scroll listener then skips loading.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.ad.ElvetecAdManager;
import jp.co.brimeren.MangaLife.Giga.api.exception.MaintenanceException;
import jp.co.brimeren.MangaLife.Giga.manager.MagazineManager;
import jp.co.brimeren.MangaLife.Giga.manager.RecommendManager;
import jp.co.brimeren.MangaLife.Giga.manager.TopManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.model.giga.HomeItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.MagazineItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.Pager;
import jp.co.brimeren.MangaLife.Giga.model.giga.PagerItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.Recommend;
import jp.co.brimeren.MangaLife.Giga.util.Utils;
import jp.co.brimeren.MangaLife.Giga.view.autoscrollviewpager.AutoScrollViewPager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * <pre>
 *     TOP画面のコンテンツ(おすすめ＋一覧)を表示するFragment
 * </pre>
 */
public class TopMainFragment extends Fragment {

    /** おすすめ領域の画像ファイルの高さの比率 */
    private static final float RECOMMEND_RATIO = 0.4f;

    /**
     * The injected managers are filled by the application component in onAttach, so they are set
     * before onCreateView and every later callback uses them.
     */
    @Inject
    protected TopManager mTopManager;
    @Inject
    protected MagazineManager mMagazineManager;
    @Inject
    protected RecommendManager mRecommendManager;
    @Inject
    protected AnalyticsManager mAnalyticsManager;
    @Inject
    protected ElvetecAdManager mAdManager;
    /**
     * Bound views are set by ButterKnife.bind in onCreateView and nulled by unbind in
     * onDestroyView, so they are only usable between those two calls.
     */
    @BindView(R.id.top_main_app_bar_layout)
    protected AppBarLayout mAppBarLayout;
    @BindView(R.id.top_main_refresh)
    protected SwipeRefreshLayout mRefresh;
    @BindView(R.id.top_main_recommend_view_pager)
    protected AutoScrollViewPager mViewPager;
    @BindView(R.id.top_main_recycler_view)
    protected RecyclerView mRecyclerView;

    private Unbinder mUnbinder;
    /**
     * The application context, not the Activity, taken in onViewCreated and passed to both
     * adapters and to the preference lookup.
     */
    private Context mContext;
    private TopMainRecyclerAdapter mRecyclerAdapter;
    /**
     * Kept as a field so the scroll listener can ask it for the first visible position in each
     * span.
     */
    private StaggeredGridLayoutManager mLayoutManager;
    private TopMainRecommendViewPagerAdapter mRecommendAdapter;

    /** Pagerデータ(現在のページ数、次ページの有無 など) */
    private Pager mListPager;

    /**
     * Holds the running list request, either latest or a single page; the scroll listener reads
     * hasSubscriptions() as "a load is in progress".
     */
    private CompositeSubscription mHomeSubscription = new CompositeSubscription();
    /**
     * Kept apart from mHomeSubscription so a slow recommendation load neither blocks nor is
     * cleared by list paging.
     */
    private CompositeSubscription mRecommendSubscription = new CompositeSubscription();

    /**
     * The offset is 0 only when the app bar is fully expanded, so a pull gesture cannot start a
     * refresh while the bar is partly collapsed.
     */
    private AppBarLayout.OnOffsetChangedListener mOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // 最上部にいる場合のみスワイプリフレッシュ機能を有効にする
            mRefresh.setEnabled(verticalOffset == 0);
        }
    };

    /**
     * Triggers the next page load when the grid is scrolled down to its end.
     */
    private RecyclerView.OnScrollListener mOnRecycleScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Only downward scrolls count; dy is 0 on layout passes and negative when scrolling
            // up.
            if (recyclerView == null || dy <= 0) {
                return;
            }

            // Passing null lets the manager allocate the array, one entry per span.
            int[] firstVisibleItemPositions = mLayoutManager.findFirstVisibleItemPositions(null);

            if (firstVisibleItemPositions.length < 1) {
                return;
            }

            // canScrollVertically(1) is false at the bottom edge; the position check skips a list
            // short enough that its first item is still on screen.
            if (!recyclerView.canScrollVertically(1) && firstVisibleItemPositions[0] != 0) {
                if (mRecyclerView == null) {
                    return;
                }

                // No pager yet, or the last page already loaded, means there is nothing more to
                // fetch.
                if (mListPager == null || mListPager.isLastPage()) {
                    return;
                }

                // Repeated scroll events at the bottom would otherwise start overlapping requests
                // for the same page.
                if (mHomeSubscription.hasSubscriptions()) {
                    return;
                }

                // 一番下までスクロールしたときに次のページを読み込む
                requestTop(mListPager.getNextPage());
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // 再取得リクエスト
            requestLatest();

            // Logged on every pull-to-refresh, after the request has been started.
            mAnalyticsManager.sendEvent("IndexTop", "Reload", "PullToRefresh");

        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs here, the earliest callback with a context, so the managers are ready
        // before the view is built.
        CustomApplication.get(context).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_top_main, container, false);

        // ButterKnifeの初期設定
        mUnbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Context is read here rather than in onAttach, and the init methods below depend on it
        // being set.
        mContext = getActivity().getApplicationContext();

        // おすすめ欄の設定
        initRecommend();

        // 一覧の設定
        initGridView();

        // スワイプリフレッシュの設定
        initRefreshLayout();

        // 一覧の初回データ取得
        requestLatest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with removal in onPause, so the listener is only registered while the fragment is
        // resumed.
        mAppBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppBarLayout.removeOnOffsetChangedListener(mOffsetChangedListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Scroll listener and subscriptions are dropped before unbind, because the unsubscribe
        // actions call setRefreshStatus, which uses mRefresh, and that field is null once unbind
        // has run.
        mRecyclerView.clearOnScrollListeners();
        mHomeSubscription.clear();
        mRecommendSubscription.clear();
        mUnbinder.unbind();
    }

    /**
     * Top画面の一覧設定を行う
     */
    private void initGridView() {
        // The adapter starts empty; requestLatest fills it.
        mRecyclerAdapter = new TopMainRecyclerAdapter(mContext, new ArrayList<HomeItem>(), mAnalyticsManager, mAdManager);
        // A stored user status of 0 turns ads on in the list; any other value turns them off.
        boolean isNoPurchase = MangaLifePreference.loadUserStatus(mContext) == 0;
        mRecyclerAdapter.setAdEnable(isNoPurchase);
        // The column count comes from a resource, so it can differ by device configuration.
        mLayoutManager = new StaggeredGridLayoutManager(getResources().getInteger(R.integer.top_main_grid_item_num_column), StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The same margin on all four sides means neighbouring cells are separated by twice the
        // margin.
        mRecyclerView.addItemDecoration(new HomeItemDecoration(getResources().getDimensionPixelSize(R.dimen.top_main_grid_item_margin)));
        mRecyclerView.addOnScrollListener(mOnRecycleScrollListener);
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    /**
     * リフレッシュ設定を行う
     */
    private void initRefreshLayout() {
        mRefresh.setColorSchemeResources(R.color.color_scheme_1,
                R.color.color_scheme_2,
                R.color.color_scheme_3,
                R.color.color_scheme_4);
        mRefresh.setOnRefreshListener(mOnRefreshListener);
    }

    /**
     * Top画面のおすすめ欄のレイアウトを設定する
     */
    private void initRecommend() {
        // おすすめ欄の高さはユニット幅 * RECOMMEND_RATIO の大きさ
        // ユニット幅 ： スクリーンサイズ - レイアウトのpadding * 2
        int recommendWidth = Utils.getDisplaySize(mContext).x - getResources().getDimensionPixelOffset(R.dimen.top_main_recommend_viewpager_padding) * 2;
        // Example: display width 1080 px and padding 24 px give width 1080 - 48 = 1032 and height
        // (int)(1032 * 0.4) = 412.
        int recommendHeight = (int) (recommendWidth * RECOMMEND_RATIO);

        // The pager's existing params are edited and then set back, so only the height changes.
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        params.height = recommendHeight;

        // Adapterの設定
        mRecommendAdapter = new TopMainRecommendViewPagerAdapter(mContext, getDefaultRecommends(), mAnalyticsManager);
        mViewPager.setLayoutParams(params);
        mViewPager.setAdapter(mRecommendAdapter);
        // Auto-scroll starts on the one-page placeholder; requestRecommend restarts it on the real
        // adapter.
        mViewPager.startAutoScroll();
    }

    /**
     * Top画面を最新で取得する
     * 別スレッドで実行する
     */
    private void requestLatest() {
        // A page or refresh request still running is dropped, so its end cannot clear the new one.
        mHomeSubscription.clear();

        // ページ情報を初期化
        mListPager = new Pager();

        // スワイプリフレッシュ
        setRefreshStatus(true);

        // おすすめの取得
        requestRecommend();

        // 取得準備：一覧『数字の付いたマガジン』
        Observable<List<HomeItem>> topObservable =
                mTopManager.requestTop(1) // 1ページ目を取得
                        .doOnNext(new Action1<PagerItem<HomeItem>>() {

                            // Stores page 1's pager so that the scroll listener can compute the
                            // next page once the list is shown.
                            @Override
                            public void call(PagerItem<HomeItem> item) {
                                // ページ情報を更新する
                                mListPager = item.getPager();
                            }
                        })
                        .flatMap(new Func1<PagerItem<HomeItem>, Observable<List<HomeItem>>>() {
                            @Override
                            public Observable<List<HomeItem>> call(PagerItem<HomeItem> pagerItem) {
                                // Re-emits page 1's items as a single list, so both zip inputs
                                // have the same type.
                                return Observable.from(pagerItem.getItems()).toList();
                            }
                        });

        // 取得準備：一覧『数字の付かないマガジン』
        Observable<List<HomeItem>> magazineObservable =
                mMagazineManager.requestEnabledMagazineList() // 全てのマガジンを取得
                        .flatMap(new Func1<List<MagazineItem>, Observable<MagazineItem>>() {
                            // The magazine list is flattened into single items, mapped to HomeItem
                            // and gathered back into one list by toList.
                            @Override
                            public Observable<MagazineItem> call(List<MagazineItem> magazineItems) {
                                return Observable.from(magazineItems);
                            }
                        })
                        .map(new Func1<MagazineItem, HomeItem>() {
                            @Override
                            public HomeItem call(MagazineItem item) {
                                return new HomeItem(item);
                            }
                        })
                        .toList();

        // 取得処理
        mHomeSubscription.add(
                Observable.zip(topObservable, magazineObservable, new Func2<List<HomeItem>, List<HomeItem>, List<HomeItem>>() {
                    // zip waits for both requests; the result is page-1 items followed by every
                    // magazine, and a failure of either one goes to onError with the grid left as
                    // it was.
                    @Override
                    public List<HomeItem> call(List<HomeItem> topItems, List<HomeItem> magazineItems) {
                        // 一覧と数字が付く・付かないマガジンを結合
                        List<HomeItem> list = new ArrayList<HomeItem>(topItems);
                        list.addAll(magazineItems);
                        return list;
                    }
                })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnUnsubscribe(new Action0() {
                            // Runs when the subscriber unsubscribes after completion or error, so
                            // the spinner stops whatever the outcome and the emptied composite
                            // lets paging start again.
                            @Override
                            public void call() {
                                mHomeSubscription.clear();

                                // スワイプリフレッシュ終了
                                setRefreshStatus(false);
                            }
                        })
                        .subscribe(new Subscriber<List<HomeItem>>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.e(e, "home item get failed");
                                // Only a maintenance error shows the dialog that closes the
                                // screen; any other error is logged and the previous list stays.
                                if (e instanceof MaintenanceException) {
                                    showMaintenanceDialog();
                                }
                            }

                            @Override
                            public void onNext(List<HomeItem> homeItems) {
                                // 古い一覧をクリアし、最新の一覧で更新する
                                mRecyclerAdapter.clearItems();
                                // Clear then add, so a pull-to-refresh replaces the list instead
                                // of appending to it.
                                mRecyclerAdapter.addItemAll(homeItems);
                            }
                        })
        );
    }

    /**
     * 指定ページのTop画面一覧を取得する
     *
     * @param page
     */
    private void requestTop(final int page) {
        // Shares mHomeSubscription with requestLatest, so while a page is loading the scroll
        // listener will not ask for another.
        mHomeSubscription.add(
                mTopManager.requestTop(page)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            // Runs on subscription, showing the footer progress item until the
                            // request ends.
                            @Override
                            public void call() {
                                // プログレスバーを画面下部に表示する
                                mRecyclerAdapter.setProgressShown(true);
                            }
                        })
                        .doOnUnsubscribe(new Action0() {

                            @Override
                            public void call() {
                                // Emptying the composite here is what allows the next
                                // bottom-of-list load to pass the hasSubscriptions check.
                                mHomeSubscription.clear();

                                // プログレスバーを一覧から削除する
                                mRecyclerAdapter.setProgressShown(false);
                            }
                        })
                        .subscribe(new Subscriber<PagerItem<HomeItem>>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed page is only logged; mListPager keeps its old value, so
                                // the next scroll to the bottom asks for the same page again.
                                Timber.e(e, "top get failed: %d", page);
                            }

                            @Override
                            public void onNext(PagerItem<HomeItem> pagerItem) {
                                Pager pager = pagerItem.getPager();

                                // 次のページ数字・次ページが存在するかの情報を更新する
                                mListPager = pager;

                                List<HomeItem> items = pagerItem.getItems();

                                // そもそも１件の情報も取得していないかつ、次のページがある場合は
                                // 次ページのデータが取得できるまで再度リクエストを実行する。
                                if (items.isEmpty() && pager.getCurrentPage() < pager.getMaxPage()) {
                                    // Example: page 2 of 5 comes back empty, so page 3 is
                                    // requested at once; this repeats until a page has items or
                                    // current page reaches max page.
                                    requestTop(pager.getNextPage());
                                    // ここからそれ以上の処理は無し
                                    return;
                                }

                                // Appends to the existing items, unlike requestLatest, which
                                // replaces them.
                                mRecyclerAdapter.addItemAll(items);
                            }
                        })
        );


        // Sent for each page request, including chained requests for empty pages, with the page
        // number as the value.
        mAnalyticsManager.sendEvent("IndexMagazine", "Reload", "PullToRefresh", page);
    }

    /**
     * おすすめのデータを取得する
     */
    private void requestRecommend() {
        // Runs on its own subscription, so a recommendation failure leaves the list load
        // untouched.
        mRecommendSubscription.add(mRecommendManager.requestDocument()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        mRecommendSubscription.clear();
                    }
                })
                .subscribe(new Subscriber<List<Recommend>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the placeholder adapter from initRecommend stays in place.
                        Timber.e(e, "recommend get failed");
                    }

                    @Override
                    public void onNext(List<Recommend> items) {
                        // 表示内容を変更する
                        mRecommendAdapter = new TopMainRecommendViewPagerAdapter(mContext, items, mAnalyticsManager);
                        // A new adapter replaces the old one rather than updating its data, and
                        // auto-scroll is started again for the new pages.
                        mViewPager.setAdapter(mRecommendAdapter);
                        mViewPager.startAutoScroll();
                    }
                })
        );

    }

    /**
     * リフレッシュ状態を制御する
     *
     * @param isRefresh 処理状態
     */
    private void setRefreshStatus(boolean isRefresh) {
        // Shows or hides the pull-to-refresh spinner; requestLatest turns it on and its
        // unsubscribe action turns it off.
        mRefresh.setRefreshing(isRefresh);
    }

    /**
     * メンテナンスダイアログを表示する メンテナンス中は操作させない
     */
    private void showMaintenanceDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.error_maintenance)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any dismissal, including back or an outside tap, finishes the host
                        // Activity, so the screen cannot be used during maintenance.
                        getActivity().finish();
                    }
                })
                .show();
    }

    /**
     * ロード中時に表示するおすすめ情報を生成する（ダミーデータ）
     *
     * @return おすすめ情報（空）
     */
    private List<Recommend> getDefaultRecommends() {
        // A single default Recommend gives the pager one page to show before the real list
        // arrives.
        return Collections.singletonList(new Recommend());
    }


    /**
     * Top画面の一覧をデコレートするクラス
     */
    private static class HomeItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Margin in pixels, read from a dimension resource by initGridView.
         */
        private int spacePixel;

        public HomeItemDecoration(int space) {
            this.spacePixel = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // マージンを設定
            outRect.left = spacePixel;
            outRect.right = spacePixel;
            outRect.bottom = spacePixel;
            outRect.top = spacePixel;
        }
    }


}
