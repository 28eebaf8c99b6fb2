/*
 * Shows the detail screen for one document: a collapsing header with its title, authors, catch
 * text and cover, and a paged list of its backnumbers. It takes the document id, title and author
 * from its arguments, shows them at once, then replaces them with the server's document data. A
 * refresh starts two parallel requests: one for the document and one for a page of backnumbers.
 * Scrolling to the end of the list requests the next page. The two subscription sets double as
 * busy flags: a set that is not empty means its request is still running. The pull-to-refresh
 * spinner turns off only when both requests are idle.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineDownloadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineReadEvent;
import jp.co.brimeren.MangaLife.Giga.manager.BacknumberManager;
import jp.co.brimeren.MangaLife.Giga.manager.DocumentManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.model.Book;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.model.giga.Backnumber;
import jp.co.brimeren.MangaLife.Giga.model.giga.DocumentItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.Pager;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;
import jp.co.brimeren.MangaLife.Giga.util.Utils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class DetailDocumentFragment extends Fragment {

    /**
     * Argument keys, written by getInstance and read back in onViewCreated; both sides must use
     * these same constants.
     */
    private static final String EXTRA_KEY_DOCUMENT_ID = "jp.co.brimeren.MangaLife.Giga.document_id";

    private static final String EXTRA_KEY_DOCUMENT_TITLE = "jp.co.brimeren.MangaLife.Giga.document_title";

    private static final String EXTRA_KEY_DOCUMENT_AUTHOR = "jp.co.brimeren.MangaLife.Giga.document_author";

    @BindView(R.id.detail_document_app_bar_layout)
    protected AppBarLayout mAppBarLayout;

    @BindView(R.id.detail_document_toolbar_layout)
    protected CollapsingToolbarLayout mToolbarLayout;

    @BindView(R.id.detail_document_refresh)
    protected SwipeRefreshLayout mRefresh;

    @BindView(R.id.title_image)
    protected ImageView mTitleImage;

    @BindView(R.id.title_text)
    protected TextView mTitleText;

    @BindView(R.id.author_text)
    protected TextView mAuthorText;

    @BindView(R.id.pr_text)
    protected TextView mPrText;

    @BindView(R.id.detail_documenet_recycler_view)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.detail_documenet_recycler_empty)
    protected TextView mEmptyView;

    @Inject
    protected BacknumberManager mBacknumberManager;

    @Inject
    protected DocumentManager mDocumentManager;
    @Inject
    protected AnalyticsManager mAnalyticsManager;

    private LinearLayoutManager mLinearLayoutManager;
    private DetailDocumentMagazineRecyclerAdapter mAdapter;

    private Context mContext;
    /**
     * Paging state of the last loaded backnumber page. Each response replaces it in setListItems
     * and a refresh resets it; the scroll listener reads isLastPage from it.
     */
    private Pager mPager;
    /**
     * -1 means no valid id was given; onViewCreated then stops before wiring the list or loading.
     */
    private int mDocumentId = -1;
    private String mTitle;
    private String mAuthor;
    private DocumentItem mDocumentItem;
    private Unbinder mUnbinder;
    /**
     * Holds the running document request; load and its unsubscribe hook keep it empty whenever
     * nothing is in flight.
     */
    private CompositeSubscription mDocumentSubscriptions = new CompositeSubscription();
    private CompositeSubscription mBacknumberSubscriptions = new CompositeSubscription();

    private AppBarLayout.OnOffsetChangedListener mOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
            // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0); any
            // collapse disables it.
            mRefresh.setEnabled(verticalOffset == 0);
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A fresh Pager makes load(true) request the new pager's current page instead of
            // wherever paging had reached.
            mPager = new Pager();
            load(true);
            mAnalyticsManager.sendEvent("DetailFree", "Reload", "PullToRefresh");
        }
    };

    public static DetailDocumentFragment getInstance(int documentId, String title, String author) {
        DetailDocumentFragment instance = new DetailDocumentFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_KEY_DOCUMENT_ID, documentId);
        args.putString(EXTRA_KEY_DOCUMENT_TITLE, title);
        args.putString(EXTRA_KEY_DOCUMENT_AUTHOR, author);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Injection runs on attach so the three managers are set before onViewCreated calls load.
        CustomApplication.get(context).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_detail_document, container, false);
        AppCompatActivity activity = (AppCompatActivity)getActivity();
        // The toolbar must be installed as the support action bar before getSupportActionBar can
        // return it to enable the up arrow.
        activity.setSupportActionBar(v.findViewById(R.id.toolbar));
        ActionBar actionBar = activity.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mUnbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity().getApplicationContext();

        // Fallbacks used only if the fragment has no arguments; with arguments the title and
        // author come from them unchanged.
        mTitle = getString(R.string.app_name);
        mAuthor = "";
        Bundle args = getArguments();
        if (args != null) {
            mTitle = args.getString(EXTRA_KEY_DOCUMENT_TITLE);
            mAuthor = args.getString(EXTRA_KEY_DOCUMENT_AUTHOR);
            mDocumentId = args.getInt(EXTRA_KEY_DOCUMENT_ID, -1);
        }

        mToolbarLayout.setTitle(mTitle);
        mTitleText.setText(mTitle);
        mAuthorText.setText(mAuthor);
        mPrText.setText("");

        mDocumentItem = null;

        // Without a valid id the method returns before the refresh listener, adapter and scroll
        // listener are set, so this screen never loads or pages.
        if (mDocumentId == -1) {
            Toast.makeText(getActivity(), getResources().getString(R.string.error_illegal_document_id), Toast.LENGTH_SHORT).show();
            return;
        }

        mRefresh.setColorSchemeResources(R.color.color_scheme_1,
                R.color.color_scheme_2,
                R.color.color_scheme_3,
                R.color.color_scheme_4);
        mRefresh.setOnRefreshListener(mOnRefreshListener);

        // The adapter starts empty; setListItems fills it as pages arrive.
        mAdapter = new DetailDocumentMagazineRecyclerAdapter(mContext, new ArrayList<Backnumber>(), mOnItemClickListener);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(mOnRecycleScrollListener);
        mRecyclerView.setAdapter(mAdapter);

        mPager = new Pager();
        load(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The offset listener is registered only between onResume and onPause, so refresh enabling
        // follows the app bar only while the screen is visible.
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
        // Unsubscribing before unbind stops pending callbacks from writing to views that unbind is
        // about to null.
        mDocumentSubscriptions.clear();
        mBacknumberSubscriptions.clear();
        mUnbinder.unbind();
    }

    /**
     * A refresh (true) always starts both the document request and a backnumber request for the
     * current page. A non-refresh call starts only a request for the next page, and only when no
     * backnumber request is running.
     */
    private void load(final boolean isRefresh) {
        // A refresh cancels a document request still in flight, so only the newest result updates
        // the header.
        if (isDocumentExecuting() && isRefresh) {
            mDocumentSubscriptions.clear();
        }
        // Likewise a refresh drops a page request still loading, whose end would otherwise clear
        // the set and cancel the refreshed list.
        if (isRefresh) {
            mBacknumberSubscriptions.clear();
        }
        if (isRefresh || !isBacknumberExecuting()) {
            if (isRefresh) {
                // The spinner is turned on only for refreshes; a next-page load shows no spinner.
                setRefreshStatus(true);
                mDocumentSubscriptions.add(mDocumentManager.requestDocument(mDocumentId)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                mDocumentSubscriptions.clear();
                                if (!isBacknumberExecuting()) {
                                    setRefreshStatus(false);
                                }
                            }
                        })
                        .subscribe(new Subscriber<DocumentItem>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed document request is only logged; the header keeps the
                                // titles from the arguments.
                                Timber.e(e, "document get failed: %d", mDocumentId);
                            }

                            @Override
                            public void onNext(final DocumentItem documentItem) {
                                mDocumentItem = documentItem;
                                mTitle = mDocumentItem.getDocumentTitle();
                                mAuthor = mDocumentItem.getAuthorsNameJoin();
                                mToolbarLayout.setTitle(mTitle);
                                mTitleText.setText(mTitle);
                                mAuthorText.setText(mAuthor);
                                mPrText.setText(mDocumentItem.getDocumentCatch());

                                // The cover is resized to a 2:1 box across the screen width, e.g.
                                // 1080 px wide gives 1080 by 540, and centerInside keeps its
                                // aspect ratio inside that box.
                                int width = Utils.getDeviceWidth(getActivity());
                                Picasso.get()
                                        .load(mDocumentItem.getDocumentCoverUrl())
                                        .resize(width, width / 2)
                                        .centerInside()
                                        .placeholder(R.drawable.blank_header_document)
                                        .error(R.drawable.blank_header_document)
                                        .into(mTitleImage);

                                // The catch line is collapsed when its text is empty so it takes
                                // no space in the header.
                                if (mPrText.getText() == null || mPrText.getText().equals("")) {
                                    mPrText.setVisibility(View.GONE);
                                } else {
                                    mPrText.setVisibility(View.VISIBLE);
                                }
                            }
                        }));
            }
            mBacknumberSubscriptions.add(mBacknumberManager.requestDocument(mDocumentId,
                    isRefresh ? mPager.getCurrentPage() : mPager.getNextPage())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            // Same rule as the document hook: this set is emptied when the request
                            // ends, and the spinner stops only if the document request is idle.
                            mBacknumberSubscriptions.clear();
                            if (!isDocumentExecuting()) {
                                setRefreshStatus(false);
                            }
                        }
                    })
                    .subscribe(new Subscriber<BacknumberManager.BacknumberItem>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "backnumber get failed: %d", mDocumentId);
                            // Unlike a document failure, a page failure is shown to the user with
                            // the manager's message for the error.
                            Toast.makeText(mContext, mBacknumberManager.getErrorMessage(e), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(final BacknumberManager.BacknumberItem backnumberItem) {
                            setListItems(backnumberItem);
                        }
                    }));
        }
    }

    /**
     * Applies one page response: it adopts the response's pager and, on the first page, empties
     * the list so a refresh replaces items instead of appending them. The empty view appears only
     * when the list is still empty and the page brings no items. A later empty page leaves
     * existing items showing.
     */
    private void setListItems(final BacknumberManager.BacknumberItem backnumberItem) {
        mPager = backnumberItem.getPager();
        if (mPager.isFirstPage()) {
            mAdapter.clearItems();
        }

        List<Backnumber> backnumbers = backnumberItem.getBacknumbers();
        if (mAdapter.isEmpty() && backnumbers.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }

        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mAdapter.addItemAll(backnumbers);
    }

    private void setRefreshStatus(final boolean isRefresh) {
        if (!isDetached() && mRefresh != null) {
            // The change is posted to the layout's queue, not applied directly, so it runs on the
            // main thread after any pending layout work.
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    // the view may have been unbound before this runs
                    if (!isDetached() && mRefresh != null) {
                        mRefresh.setRefreshing(isRefresh);
                    }
                }
            });
        }
    }

    /**
     * True while a document request is in flight, because its unsubscribe hook empties the set
     * when it ends.
     */
    private boolean isDocumentExecuting() {
        return mDocumentSubscriptions.hasSubscriptions();
    }

    private boolean isBacknumberExecuting() {
        return mBacknumberSubscriptions.hasSubscriptions();
    }

    private RecyclerView.OnScrollListener mOnRecycleScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            // Loads the next page once the last item is visible, no page request is running, and
            // the pager has more pages. Example: with 20 items, position 19 reaches 20 - 1 and
            // starts load(false).
            if (!isBacknumberExecuting() && !mPager.isLastPage() && lastVisibleItemPosition >= mLinearLayoutManager.getItemCount() - 1) {
                load(false);
            }
        }
    };

    private DetailDocumentMagazineRecyclerAdapter.OnItemClickListener mOnItemClickListener = new DetailDocumentMagazineRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            mAnalyticsManager.sendEvent("DetailDocument", "Tap", "BackNumber");
            // A book already recorded as downloaded opens through a read event built from its
            // stored record. Otherwise, including when no record exists, a download event carries
            // the book id and the list item.
            Backnumber item = mAdapter.getItem(position);
            DbDownloadBook downloadBook = DbUtil.getDownloadBook(item.getBookId());
            if (downloadBook != null && downloadBook.isDownloaded()) {
                BusProvider.getInstance().post(new OnCallMagazineReadEvent(new Book(downloadBook)));
            } else {
                BusProvider.getInstance().post(new OnCallMagazineDownloadEvent(item.getBookId(), new Book(item)));
            }
        }
    };
}
