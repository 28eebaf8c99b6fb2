/*
 * Shows downloaded books in a pull-to-refresh grid. Dependencies are injected in onAttach, views
 * are bound in onCreateView and released in onDestroyView, and onViewCreated sets up the refresh
 * control and runs a first load. Each load reads every downloaded record through DbUtil, installs
 * a fresh adapter, stops the spinner and toggles the empty text. notifyDataSetChanged lets outside
 * code either prune removed items from the current adapter or reload from the database.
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
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;

public class BookshelfDownloadedFragment extends Fragment {
    @Inject
    protected AnalyticsManager mAnalyticsManager;

    @BindView(R.id.bookshelf_grid_view)
    protected GridView mBookshelfGrid;

    @BindView(R.id.bookshelf_list_refresh)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.bookshelf_empty_text)
    protected TextView mEmptyText;

    /**
     * Replaced on every load, and null until the first one runs.
     */
    private BookshelfDownloadedAdapter mAdapter;

    /**
     * Returned by the bind in onCreateView and used in onDestroyView to null the view fields.
     */
    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so mAnalyticsManager is already set by the time the
        // refresh listener can fire.
        CustomApplication.get(context).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookshelf_list, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden until a load decides whether there are any records.
        mEmptyText.setText(R.string.empty_bookshelf_downloaded);
        mEmptyText.setVisibility(View.GONE);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_scheme_1, R.color.color_scheme_2, R.color.color_scheme_3, R.color.color_scheme_4);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDownloadedBooks();
                // The event is sent only for the pull gesture, not for the initial load or for
                // reloads requested through notifyDataSetChanged.
                mAnalyticsManager.sendEvent("Bookshelf", "Reload", "PullToRefresh");
            }
        });

        // This queued call runs after the synchronous load below has finished, but before the
        // setRefreshing(false) that the load posts. The spinner is therefore turned on and then
        // off again in queue order.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // The view may have been unbound before this runs.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }
        });

        loadDownloadedBooks();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, which is what the posted runnables check for.
        mUnbinder.unbind();
    }

    @UiThread
    public void notifyDataSetChanged(boolean isDelete) {
        // Runs on a later pass of the grid's queue. A null adapter means no load has happened yet,
        // and a null grid that the view was unbound since; either way the call does nothing.
        mBookshelfGrid.post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter == null || mBookshelfGrid == null) {
                    return;
                }
                // With true, the current adapter drops records that are no longer downloaded and
                // stays in place; with false, the whole list is read again from the database into
                // a new adapter.
                if (isDelete) {
                    mAdapter.refresh();
                    mEmptyText.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                }else {
                    loadDownloadedBooks();
                }
            }
        });
    }

    private void loadDownloadedBooks() {
        // The full list is read again on every load, and the grid gets a new adapter instead of an
        // update to the old one.
        ArrayList<DbDownloadBook> downloadedList = DbUtil.getAllDownloadedBooks();

        mAdapter = new BookshelfDownloadedAdapter(getActivity(), downloadedList);
        mBookshelfGrid.setAdapter(mAdapter);
        // Posted so that it runs after the setRefreshing(true) queued in onViewCreated, leaving
        // the spinner off once both have run.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // The empty message appears only when the database returned no downloaded records.
        mEmptyText.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
