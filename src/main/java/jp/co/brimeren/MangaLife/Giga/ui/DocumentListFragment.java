/*
 * Shows a paged, pull-to-refresh list of documents for the magazine type stored in the arguments,
 * and opens a detail screen when a row is tapped. onViewCreated and onRefresh start from a fresh
 * Pager, and onScroll asks for the next page once the last row is visible. Every request goes
 * through requestDocumentList, which adds one subscription to mDocumentSubscriptions. That
 * composite acts as the in-flight gate: paging starts only while it is empty, and the request's
 * unsubscribe callback empties it and ends the spinner.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.manager.DocumentManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.model.giga.DocumentItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.Pager;
import jp.co.brimeren.MangaLife.Giga.model.giga.PagerItem;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class DocumentListFragment extends Fragment {

	@Inject
	protected DocumentManager mDocumentManager;

	@Inject
	protected AnalyticsManager mAnalyticsManager;
	
	/**
	 * Tracks the running page request. CompositeSubscription does not drop finished entries by
	 * itself, so the clear() in requestDocumentList's unsubscribe callback is what empties it and
	 * lets onScroll page again.
	 */
	private CompositeSubscription mDocumentSubscriptions = new CompositeSubscription();

	@BindView(R.id.document_list_refresh)
	protected SwipeRefreshLayout mSwipeRefreshLayout;

	@BindView(R.id.document_list)
	protected ListView mDocumentList;

	@BindView(R.id.document_list_empty_text)
	protected TextView mEmptyText;

	private DocumentListAdapter mAdapter;

	/**
	 * Paging state taken from the last non-empty response; it decides whether more pages exist and
	 * which page number to ask for next.
	 */
	private Pager mPager;
	private Unbinder mUnbinder;
    private Context mContext;

	private final static String EXTRAS_MAGAZINE_TYPE = "magazineType";
	private int mMagazineType;

	/**
	 * Stores the magazine type in the fragment arguments, which onViewCreated reads back and which
	 * survive fragment re-creation.
	 */
	public static DocumentListFragment newInstance(int magazineType) {
		DocumentListFragment fragment = new DocumentListFragment();
		Bundle args = new Bundle();
		args.putInt(EXTRAS_MAGAZINE_TYPE, magazineType);
		fragment.setArguments(args);
		return fragment;
	}

    public static DocumentListFragment getInstance() {
        return new DocumentListFragment();
    }

    @Override
	public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs in onAttach, so both managers are set before onViewCreated issues the
        // first request.
        CustomApplication.get(context).getComponent().inject(this);  // DI
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_document_list, container, false);
		mUnbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity().getApplicationContext();
        Bundle bundle = getArguments();
		mMagazineType = bundle.getInt(EXTRAS_MAGAZINE_TYPE);

		mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.color_scheme_1, R.color.color_scheme_2, R.color.color_scheme_3, R.color.color_scheme_4);
		mDocumentList.setOnScrollListener(mOnScrollListener);

		mPager = new Pager();
		// The swipe gesture stays disabled and the spinner shows until the first request ends; the
		// unsubscribe callback in requestDocumentList turns both back.
		mSwipeRefreshLayout.setEnabled(false);
		mSwipeRefreshLayout.setRefreshing(true);
		requestDocumentList(mMagazineType, mPager.getCurrentPage());
	}

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Unsubscribing here stops delivery of any pending result to this destroyed view. It comes
        // before unbind, because the unsubscribe callback still uses the refresh layout.
        mDocumentSubscriptions.clear();
        mUnbinder.unbind();
    }

	@OnItemClick(R.id.document_list)
	public void onItemClickDocumentList(int position) {
		DocumentItem item = mAdapter.getItem(position);

        // Analytics
        mAnalyticsManager.sendEvent("ListDocument", "Tap", "Document", item.getDocumentId());

		// Free items open DetailFreeActivity and all others open DetailDocumentActivity; both get
		// the same three extras: document id, title and the joined author names.
		if (item.getMagazineType() == DocumentItem.MAGAZINE_TYPE_FREE) {
            // 無料漫画
            Intent intent = new Intent(getActivity(), DetailFreeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(DetailFreeActivity.EXTRA_KEY_DOCUMENT_ID, item.getDocumentId());
            bundle.putString(DetailFreeActivity.EXTRA_KEY_DOCUMENT_TITLE, item.getDocumentTitle());
            bundle.putString(DetailFreeActivity.EXTRA_KEY_DOCUMENT_AUTHOR, item.getAuthorsNameJoin());
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        else {
            // デジタル漫画
            Intent intent = new Intent(getActivity(), DetailDocumentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(DetailDocumentActivity.EXTRA_KEY_DOCUMENT_ID, item.getDocumentId());
            bundle.putString(DetailDocumentActivity.EXTRA_KEY_DOCUMENT_TITLE, item.getDocumentTitle());
            bundle.putString(DetailDocumentActivity.EXTRA_KEY_DOCUMENT_AUTHOR, item.getAuthorsNameJoin());
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtras(bundle);
            startActivity(intent); 		}
	}

	private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// A page request still loading is dropped, so its end cannot clear the refresh request.
			mDocumentSubscriptions.clear();
			// Stays disabled until the new request's unsubscribe callback re-enables it, so a
			// second pull can't start while this one loads.
			mSwipeRefreshLayout.setEnabled(false);
			mSwipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					// The view may have been unbound before this runs.
					if (mSwipeRefreshLayout != null) {
						mSwipeRefreshLayout.setRefreshing(true);
					}
				}
			});
			// With a fresh pager the request asks for its starting page, and the first-page
			// response then installs a new adapter, dropping the old rows.
			mPager = new Pager();
			requestDocumentList(mMagazineType, mPager.getCurrentPage());

            // Analytics
            mAnalyticsManager.sendEvent("ListDocument", "Reload", "PullToRefresh");
		}
	};

	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Requests only when the last row is visible, more pages remain and no request is
			// running. Example: first visible 40, 10 visible, 50 total gives 40 + 10 = 50, so the
			// next page is requested. A count of 0 visible rows never triggers. The analytics
			// event logs the same page number, because mPager changes only when the response
			// arrives.
			if (visibleItemCount != 0 && totalItemCount == firstVisibleItem + visibleItemCount && !mPager.isLastPage() && !mDocumentSubscriptions.hasSubscriptions()) {
				requestDocumentList(mMagazineType, mPager.getNextPage());

                // Analytics
                mAnalyticsManager.sendEvent("ListDocument", "Paging", "List", mPager.getNextPage());
			}
		}
    };

	/**
	 * Fetches one page on a new thread and handles it on the main thread. When the subscription
	 * ends, whether by completion, by error or by clear(), the unsubscribe callback empties the
	 * composite, re-enables pull-to-refresh and stops the spinner.
	 */
	private void requestDocumentList(final int magazineType, final int page) {
        mDocumentSubscriptions.add(
			mDocumentManager.requestDocumentList(magazineType, page)
			.subscribeOn(Schedulers.newThread())
			.observeOn(AndroidSchedulers.mainThread())
			.doOnUnsubscribe(new Action0() {
				@Override
				public void call() {
					mDocumentSubscriptions.clear();
					mSwipeRefreshLayout.setEnabled(true);
					mSwipeRefreshLayout.setRefreshing(false);
				}
			})
			.subscribe(new Subscriber<PagerItem<DocumentItem>>() {
			   @Override
			   public void onCompleted() {
			   }
				@Override
				public void onError(Throwable e) {
					Timber.e(e, "document list get failed: %d, %d", magazineType, page);				
					Toast.makeText(mContext, mDocumentManager.getErrorMessage(e), Toast.LENGTH_SHORT).show();
					// The empty message shows only when a first page fails with nothing listed
					// yet; a failed later page keeps the current rows.
					if (mPager.isFirstPage() && (mAdapter == null || mAdapter.getCount() <= 0)) {
						mEmptyText.setVisibility(View.VISIBLE);
			        }
				}
				@Override
				public void onNext(PagerItem<DocumentItem> item) {
					List<DocumentItem> items = item.getItems();
					Pager pager = item.getPager();

					// An empty page adds nothing and leaves mPager unchanged; the empty message
					// appears only if it was the first page.
					if (items.isEmpty()) {
						if (pager.isFirstPage()) {
							mEmptyText.setVisibility(View.VISIBLE);
						}
						return;
					} else {
						mEmptyText.setVisibility(View.GONE);				
					}

					// mPager is replaced only here, so isLastPage and getNextPage follow the
					// latest page that had items.
					mPager = pager;

					// A first page gets a new adapter, replacing the rows left from before a
					// refresh; later pages append to the existing adapter.
					if (mPager.isFirstPage()) {
						mAdapter = new DocumentListAdapter(mContext, new ArrayList<DocumentItem>());
						mDocumentList.setAdapter(mAdapter);
					}

					for (DocumentItem documentItem : items) {
						// Rows of another type are skipped unless mMagazineType is 0, which keeps
						// every row. A page can therefore add fewer rows than it returned, or
						// none.
						if (documentItem.getMagazineType() == mMagazineType || mMagazineType == 0) {
							mAdapter.add(documentItem);
						}
					}
			   }
			})
        );
	}
}
