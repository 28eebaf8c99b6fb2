/*
 * Shows the enabled magazines in a pull-to-refresh ListView and turns row taps into bus events.
 * load() asks MagazineManager for the list on a new thread and delivers it on the main thread into
 * MagazineListAdapter, then updates the empty text and the refresh spinner; mMagazineSubscriptions
 * holds the one request in flight. Each row picks its Read or Download button on bind from the
 * book's DB record, so the list is redrawn on resume and on DownloadBookCompleteEvent. Injection
 * in onAttach must come before onViewCreated, which uses both managers, and the views found in
 * onCreateView are released in onDestroyView after the pending request is cancelled.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.DownloadBookCompleteEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineDownloadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineReadEvent;
import jp.co.brimeren.MangaLife.Giga.manager.MagazineManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.model.Book;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.model.giga.MagazineItem;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * 雑誌一覧Fragment. Lists the magazines the user may see, each with Read (when downloaded) or
 * Download. Taps are posted on the bus as OnCallMagazineReadEvent / OnCallMagazineDownloadEvent,
 * which MagazineListActivity handles.
 */
public class MagazineListFragment extends Fragment {

    @Inject
    protected MagazineManager mMagazineManager;
    @Inject
    protected AnalyticsManager mAnalyticsManager;

    private SwipeRefreshLayout mRefresh;
    private ListView mListView;
    private TextView mEmptyText;

    private MagazineListAdapter mAdapter;

    /**
     * Reused for every request: clear() unsubscribes what it holds but leaves it open for later
     * add() calls, whereas unsubscribe() would make every later add() unsubscribe at once.
     */
    private CompositeSubscription mMagazineSubscriptions = new CompositeSubscription();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fills mMagazineManager and mAnalyticsManager; this runs before onViewCreated, whose
        // refresh listener and first load() use both.
        CustomApplication.get(context).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_magazine_list, container, false);
        mRefresh = view.findViewById(R.id.magazine_list_refresh);
        mListView = view.findViewById(R.id.magazine_list);
        mEmptyText = view.findViewById(R.id.magazine_list_empty_text);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRefresh.setColorSchemeResources(R.color.color_scheme_1,
                R.color.color_scheme_2,
                R.color.color_scheme_3,
                R.color.color_scheme_4);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reruns the same request; load() also sends its own Access event, so one
                // pull records both Access and Reload.
                load();
                mAnalyticsManager.sendEvent("ListMagazine", "Reload", "PullToRefresh");
            }
        });

        // Built once per view; its rows are inflated from the application context.
        mAdapter = new MagazineListAdapter(getActivity().getApplicationContext());
        mListView.setAdapter(mAdapter);

        // First load; the spinner shows at once because load() sets it refreshing before the
        // request starts.
        load();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a DownloadBookCompleteEvent posted while
        // stopped is not received; the redraw in onResume covers it when the screen returns.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A download or delete done elsewhere changes which button a row shows.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared while the views are still set: doOnUnsubscribe touches mRefresh.
        mMagazineSubscriptions.clear();
        mRefresh = null;
        mListView = null;
        mEmptyText = null;
    }

    /**
     * A finished download changes its row's button. The bus delivers on the main thread.
     */
    @Subscribe
    public void onBookDownloadComplete(DownloadBookCompleteEvent event) {
        // Rebinding makes each visible row read its DB record again and pick Read or Download.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 雑誌一覧を取得する
     */
    private void load() {
        // Drops any earlier request, so at most one is in flight; its doOnUnsubscribe turns the
        // spinner off, which is why setRefreshing(true) comes after this line.
        mMagazineSubscriptions.clear();
        mRefresh.setRefreshing(true);
        // The request runs on a new thread and its results come back on the main thread, so the
        // subscriber may touch the views directly.
        mMagazineSubscriptions.add(
                mMagazineManager.requestEnabledMagazineList()
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnUnsubscribe(new Action0() {
                            @Override
                            public void call() {
                                // Runs when the request ends, fails or is cancelled by clear(),
                                // since RxJava unsubscribes a subscriber after its terminal event;
                                // the spinner therefore stops in each case.
                                mMagazineSubscriptions.clear();
                                if (mRefresh != null) {
                                    mRefresh.setRefreshing(false);
                                }
                            }
                        })
                        .subscribe(new Subscriber<List<MagazineItem>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The failure is only logged; any list shown before stays in the
                                // adapter.
                                Timber.e(e, "magazine list get failed");
                                // The empty text appears only when no earlier load filled the
                                // adapter: with 5 magazines already listed, a failed refresh keeps
                                // them and hides the text.
                                mEmptyText.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                            }

                            @Override
                            public void onNext(List<MagazineItem> items) {
                                // Replaces the whole list with the new result rather than
                                // appending to it.
                                mAdapter.setItems(items);
                                mEmptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                        }));
        // Sent on every call, whether from the first load or from a pull.
        mAnalyticsManager.sendEvent("ListMagazine", "Access", "List");
    }

    /**
     * 雑誌一覧のアダプタ. The download state is read from the DB on every bind.
     */
    private class MagazineListAdapter extends BaseAdapter {

        private final Context mContext;
        private final LayoutInflater mInflater;
        /**
         * Holds its own copy of the last result; setItems replaces the content, so the caller's
         * list is not kept.
         */
        private final List<MagazineItem> mItems = new ArrayList<>();

        MagazineListAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        void setItems(List<MagazineItem> items) {
            mItems.clear();
            mItems.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public MagazineItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries the ViewHolder stored in its tag when it was inflated
            // below, so the view lookups run once per row view.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.listitem_magazine, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            final MagazineItem item = mItems.get(position);

            String imageUrl = item.getBookCoverThumbnailUrl();
            // The thumbnail is preferred; a null or empty one falls back to the full cover.
            if (imageUrl == null || imageUrl.isEmpty()) {
                imageUrl = item.getBookCoverUrl();
            }
            // With neither URL the empty-cover drawable is set without calling Picasso.
            if (imageUrl == null || imageUrl.isEmpty()) {
                holder.image.setImageResource(R.drawable.card_magazine_image_empty);
            } else {
                Picasso.get()
                        .load(imageUrl)
                        .placeholder(R.drawable.card_magazine_image_empty)
                        .error(R.drawable.card_magazine_image_empty)
                        .fit()
                        .centerCrop()
                        .into(holder.image);
            }
            holder.nameText.setText(item.getMagazineName());
            holder.titleText.setText(item.getBookTitle());

            // 読む / ダウンロード の切り替え
            DbDownloadBook downloadBook = DbUtil.getDownloadBook(item.getBookId());
            // A book with no DB record counts as not downloaded; only a record whose
            // isDownloaded() is true shows Read.
            boolean downloaded = downloadBook != null && downloadBook.isDownloaded();
            // Exactly one of the two buttons is visible in a row.
            holder.readButton.setVisibility(downloaded ? View.VISIBLE : View.GONE);
            holder.downloadButton.setVisibility(downloaded ? View.GONE : View.VISIBLE);

            // Listeners are replaced on every bind so a recycled row acts on the item now bound,
            // captured here as the final local item.
            holder.readButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAnalyticsManager.sendEvent("ListMagazine", "Tap", "Read", item.getBookId());
                    // The Book is built from the item when the button is tapped, not when the row
                    // is bound.
                    BusProvider.getInstance().post(new OnCallMagazineReadEvent(new Book(item)));
                }
            });
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAnalyticsManager.sendEvent("ListMagazine", "Tap", "Download", item.getBookId());
                    // The host passes the Book straight to startBookDownload, so it must be set.
                    BusProvider.getInstance().post(
                            new OnCallMagazineDownloadEvent(item.getBookId(), new Book(item)));
                }
            });
            return convertView;
        }
    }

    /**
     * Static and holding only view references, so it keeps no link to the fragment or adapter.
     */
    private static class ViewHolder {
        final ImageView image;
        final TextView nameText;
        final TextView titleText;
        final Button readButton;
        final Button downloadButton;

        ViewHolder(View view) {
            image = view.findViewById(R.id.listitem_magazine_image);
            nameText = view.findViewById(R.id.listitem_magazine_name_text);
            titleText = view.findViewById(R.id.listitem_magazine_title_text);
            readButton = view.findViewById(R.id.listitem_magazine_read_button);
            downloadButton = view.findViewById(R.id.listitem_magazine_download_button);
        }
    }
}
