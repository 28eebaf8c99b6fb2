/*
 * Feeds the home screen's RecyclerView with home items kept newest-first in a SortedList. When ads
 * are on, an ad row follows every four items, and a progress row can be added at the end. Adapter
 * rows are mapped to item indexes by subtracting the ad rows before them. Ad rows reuse ads cached
 * in mShownAds, so a slot keeps its ad when it is rebound. Item rows load a cover with Picasso,
 * sized from the display width. A tap posts a bus event and logs analytics, and for a magazine the
 * event depends on its download record in the local database. A change from setAdEnable shows up
 * only at the next notify.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.ad.ElvetecAdManager;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineDownloadCancelEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineDownloadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineReadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallOpenAdEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallOpenDetailDocumentEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallShowAdEvent;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsParam;
import jp.co.brimeren.MangaLife.Giga.model.Book;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.model.giga.HomeItem;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;
import jp.co.brimeren.MangaLife.Giga.util.Utils;

import timber.log.Timber;

public class TopMainRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 広告の挿入間隔
    private static final int AD_POSITION_MULTIPLE_COUNT = 4;
    // 更新日の有効期限
    private static final int ENABLE_UPDATED_MONTH = 3;
    // サムネイルの横幅係数
    private static final float THUMBNAIL_WIDTH_COEFFICIENT = 0.5f;
    // 試し読み用サムネイルの縦横比
    private static final float RATIO_FREE = 0.5f;
    // 定期購読用サムネイルの縦横比
    private static final float RATIO_MAGAZINE = 1.4285715f;

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_PROGRESS = 2;
    private static final int TYPE_AD = 3;

    /**
     * When true, one extra progress row is counted after all items and ads.
     */
    private boolean mProgressShown;
    /**
     * Set only through setAdEnable, and true only when the ad manager also reports itself enabled.
     */
    private boolean mAdEnabled;

    private Context mContext;
    private SortedList<HomeItem> mItems;

    private AnalyticsManager mAnalyticsManager;
    /**
     * Ads fetched so far, in slot order: entry n-1 serves the nth ad row.
     */
    private List<ElvetecAd> mShownAds = new ArrayList<>();
    private ElvetecAdManager mAdManager;

    public TopMainRecyclerAdapter(@NonNull Context context, @NonNull List<HomeItem> items,
                                  @NonNull final AnalyticsManager analyticsManager,
                                  @NonNull final ElvetecAdManager adManager) {
        mContext = context;
        // The callback gets this adapter so that sorted-list changes are reported as row
        // notifications. The items passed in are sorted as they are added.
        mItems = new SortedList<>(HomeItem.class, new CustomSortedCallback(this));
        mItems.addAll(items);
        mAdManager = adManager;
        mAnalyticsManager = analyticsManager;
    }

    private class CustomSortedCallback extends SortedList.Callback<HomeItem> {

        private RecyclerView.Adapter adapter;

        public CustomSortedCallback(@NonNull RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        /**
         * lastUpdatedによる降順
         */
        @Override
        public int compare(HomeItem o1, HomeItem o2) {
            // Compares the lastUpdated strings with the newest first. In the yyyy-MM-dd HH:mm:ss
            // form that isEnabledUpdateDate parses, text order matches time order.
            return o2.getLastUpdated().compareTo(o1.getLastUpdated());
        }

        @Override
        public void onInserted(int position, int count) {
            // The positions reported here are sorted-list indexes, which match adapter rows only
            // up to the first ad row.
            adapter.notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            adapter.notifyItemRangeRemoved(position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            adapter.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onChanged(int position, int count) {
            adapter.notifyItemRangeChanged(position, count);
        }

        @Override
        public boolean areContentsTheSame(HomeItem oldItem, HomeItem newItem) {
            // Only lastUpdated is compared, so an item whose other fields change but whose
            // timestamp stays the same is not reported as changed.
            return oldItem.getLastUpdated().equals(newItem.getLastUpdated());
        }

        @Override
        public boolean areItemsTheSame(HomeItem item1, HomeItem item2) {
            // Identity comes from the document id for free documents and from the book id for the
            // rest. A free document and a book never count as the same item, even when their ids
            // are equal.
            if (item1.isFreeDocument() && item2.isFreeDocument()) {
                return item1.getDocumentId() == item2.getDocumentId();
            } else if (!item1.isFreeDocument() && !item2.isFreeDocument()) {
                return item1.getBookId() == item2.getBookId();
            } else {
                return false;
            }
        }
    }

    /**
     * create ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The progress row is a bare ProgressBar created in code, not inflated from a layout.
        if (viewType == TYPE_PROGRESS) {
            ProgressBar progressBar = new ProgressBar(mContext);
            return new ProgressViewHolder(progressBar);
        } else if (viewType == TYPE_AD) {
            View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_top_main_ad, parent, false);
            return new AdViewHolder(listItem);
        }
        // Any other view type, in practice TYPE_ITEM, gets the regular item layout.
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_top_main, parent, false);
        return new ItemViewHolder(listItem);
    }

    /**
     * binding ViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProgressViewHolder) {
            // The progress row has no data to bind.
            return;
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            bindAdView(adHolder, position);
            return;
        }
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Converts the adapter row to a sorted-list index by removing the ad rows before it. For
        // example, with ads on, row 6 gives getAdCount(6) = 7 / 5 = 1, so it shows item 5.
        HomeItem item = mItems.get(getItemPosition(position));

        bindItemView(viewHolder, item);
    }

    @Override
    public int getItemCount() {
        // One ad follows every 4 items. Example with ads on and 8 items: 2 ads, so there are 10
        // rows, with ads at 4 and 9.
        int cnt = mItems.size() + (mAdEnabled ? mItems.size() / AD_POSITION_MULTIPLE_COUNT : 0);

        if (mProgressShown) {
            return cnt + 1;
        } else {
            return cnt;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // 最終要素ならprogress
        if (mProgressShown && position == (getItemCount() - 1)) {
            return TYPE_PROGRESS;
        }
        // 5で割った余りが4ならad view
        if (isAd(position)) {
            return TYPE_AD;
        }

        return TYPE_ITEM;
    }

    /**
     * addition item
     */
    public int addItem(HomeItem item) {
        // SortedList.add returns the item's sorted index, not its adapter row. An item that
        // areItemsTheSame matches replaces the existing one instead of adding a row. The full
        // refresh that follows is needed because one insertion can shift which rows hold ads.
        int idx = mItems.add(item);
        notifyDataSetChanged();
        return idx;
    }

    /**
     * addition item all
     */
    public void addItemAll(List<HomeItem> items) {
        // Incoming items that match existing ones by areItemsTheSame replace them instead of being
        // duplicated.
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * get item.
     */
    public HomeItem getItem(int position) {
        // Takes a sorted-list index, not an adapter row, and returns null outside 0 to size - 1.
        if (position < 0 || position >= mItems.size()) {
            return null;
        }
        return mItems.get(position);
    }

    public List<HomeItem> getItems() {
        // Copies the items into a new list in sorted order, newest first, so changing the returned
        // list leaves the adapter untouched.
        List<HomeItem> items = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            HomeItem item = mItems.get(i);
            items.add(item);
        }

        return items;
    }

    /**
     * clear items.
     */
    public void clearItems() {
        // SortedList.clear reports the removal through the callback, so no other notify is called
        // here. mShownAds is kept, so ad slots show the same ads after new items load.
        mItems.clear();
    }

    /**
     * 広告表示ON/OFF設定
     */
    public void setAdEnable(boolean enable) {
        // Does not refresh the list itself. The new row count takes effect at the next notify,
        // such as the one from setProgressShown or addItem.
        mAdEnabled = mAdManager.isEnable() && enable;
    }

    /**
     * ProgressBarの表示ON/OFF
     */
    public void setProgressShown(boolean shown) {
        mProgressShown = shown;
        notifyDataSetChanged();
    }

    /**
     * 指定件数までに含まれる広告の数
     */
    private int getAdCount(int itemSize) {
        // Counts the ad rows at or before adapter row itemSize, one for each full block of five
        // rows. Row 3 gives 4 / 5 = 0, row 4 gives 5 / 5 = 1, and row 9 gives 2.
        return mAdEnabled ? (itemSize + 1) / (AD_POSITION_MULTIPLE_COUNT + 1) : 0;
    }

    private int getItemPosition(int position) {
        return position - getAdCount(position);
    }

    private boolean isAd(int position) {
        // Rows 4, 9, 14 and so on are ad rows, which matches the five-row blocks counted in
        // getAdCount.
        return mAdEnabled && mAdManager.isEnable() && position > 0 && (position % (AD_POSITION_MULTIPLE_COUNT + 1)) == AD_POSITION_MULTIPLE_COUNT;
    }

    private void bindItemView(final ItemViewHolder holder, final HomeItem item) {
        Point displaySize = Utils.getDisplaySize(mContext);

        String imageUrl = item.getDocumentCoverUrl();
        // Falls back to the trimming image when the document cover URL is null or empty.
        if (imageUrl == null || imageUrl.isEmpty()) {
            imageUrl = item.getTrimmingUrl();
        }

        // The size comes from the display width. On a display 1080 pixels wide the image is 540
        // wide. It is 270 tall for a free document, or 771 tall for a magazine (540 x 1.4285715,
        // truncated).
        int trimWidth = (int) (displaySize.x * THUMBNAIL_WIDTH_COEFFICIENT);
        // The same blank drawable is used as the placeholder and as the image shown when loading
        // fails, chosen to match the item kind.
        int drawableId = item.isFreeDocument() ? R.drawable.blank_header_document : R.drawable.blank_magazine_trimming;
        int trimHeight = item.isFreeDocument() ? (int) (trimWidth * RATIO_FREE) : (int) (RATIO_MAGAZINE * trimWidth);
        Picasso.get()
                .load(imageUrl)
                .placeholder(drawableId)
                .error(drawableId)
                .resize(trimWidth, trimHeight)
                .centerCrop()
                .into(holder.titleImage);

        String title = item.isFreeDocument() ? item.getDocumentTitle() : item.getBookTitle();
        holder.titleText.setText(title);

        holder.dataText.setText(item.getDurationText(mContext));
        String episodeText = "";
        // The author view holds episode numbers, filled only for free documents updated within the
        // last three months. Otherwise the empty string clears any text left over from a recycled
        // row.
        if (item.isFreeDocument() && isEnabledUpdateDate(item)) {
            episodeText = item.getFreeEpisodeNumberJoin();
        }
        holder.authorText.setText(episodeText);

        // A fresh listener is set on every bind, so a recycled row opens the item it now shows
        // rather than its previous one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHomeItemEvent(item);
            }
        });
    }

    private void bindAdView(final AdViewHolder holder, final int position) {

        ElvetecAd ad;
        // idx is this slot's 1-based number among the ad rows: row 4 is slot 1 and row 9 is slot
        // 2.
        int idx = getAdCount(position);
        // The first bind of a slot fetches a new ad, caches it and posts the show event once.
        // Later binds of the same slot reuse mShownAds[idx - 1], so scrolling back shows the same
        // ad without another show event.
        if (mShownAds.size() < idx) {
            ad = mAdManager.getAd();
            mShownAds.add(ad);
            BusProvider.getInstance().post(new OnCallShowAdEvent(ad));
        } else {
            ad = mShownAds.get(idx - 1);
        }

        Point displaySize = Utils.getDisplaySize(mContext);
        String imageUrl = ad.getImageUrl300x200();

        int trimWidth = (int) (displaySize.x * THUMBNAIL_WIDTH_COEFFICIENT);
        // Ad images use the free-document size: half the display width wide, and half of that
        // tall.
        int trimHeight = (int) (trimWidth * RATIO_FREE);
        Picasso.get()
            .load(imageUrl)
            .placeholder(R.drawable.blank_header_document)
            .error(R.drawable.blank_header_document)
            .resize(trimWidth, trimHeight)
            .centerCrop()
            .into(holder.image);

        holder.title.setText(ad.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the ad bound to this row, so the tap opens that ad.
                BusProvider.getInstance().post(new OnCallOpenAdEvent(ad));
            }
        });
    }

    /**
     * 更新日の有効期限確認
     */
    private boolean isEnabledUpdateDate(final HomeItem item) {

        Calendar calendarLimit = Calendar.getInstance();
        // The limit is three months before now. An item counts as recent only if its lastUpdated
        // is strictly after that limit.
        calendarLimit.add(Calendar.MONTH, -ENABLE_UPDATED_MONTH);

        Calendar calendarUpdated = Calendar.getInstance();
        try {
            calendarUpdated.setTime(Utils.convertStringToDate(item.getLastUpdated(), "yyyy-MM-dd HH:mm:ss"));
        } catch (ParseException e) {
            // A timestamp that does not parse is logged and treated as out of date, so no episode
            // text is shown.
            Timber.e(e, item.getLastUpdated());
            return false;
        }

        return calendarUpdated.after(calendarLimit);
    }

    private void sendHomeItemEvent(final HomeItem item) {
        // Free documents open their detail screen. Everything else is handled as a magazine
        // according to its local download record.
        if (item.isFreeDocument()) {
            BusProvider.getInstance().post(new OnCallOpenDetailDocumentEvent(OnCallOpenDetailDocumentEvent.FREE, item));
            mAnalyticsManager.sendEvent("IndexTop", "Tap", "Document", item.getDocumentId(), new AnalyticsParam[0]);
        } else {
            DbDownloadBook dbBook = DbUtil.getDownloadBook(item.getMagazineType(), item.getBookId());
            // The tap is logged before the download state is checked, so every magazine tap is
            // counted whichever event follows.
            mAnalyticsManager.sendEvent("IndexTop", "Tap", "Magazine", item.getBookId(), new AnalyticsParam[0]);

            // With no local record yet, a download is requested with only the book id and no Book.
            if (dbBook == null) {
                BusProvider.getInstance().post(new OnCallMagazineDownloadEvent(item.getBookId(), null));
                return;
            }

            // A downloaded book opens the reader, a book still downloading has its download
            // cancelled, and any other recorded state starts the download with the stored Book.
            if (dbBook.isDownloaded()) {
                BusProvider.getInstance().post(new OnCallMagazineReadEvent(new Book(dbBook)));
            } else if (dbBook.isDownloading()) {
                BusProvider.getInstance().post(new OnCallMagazineDownloadCancelEvent(new Book(dbBook)));
            } else {
                BusProvider.getInstance().post(new OnCallMagazineDownloadEvent(dbBook.bookId, new Book(dbBook)));
            }
        }
    }

    protected static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(ProgressBar view) {
            super(view);
        }
    }

    protected static class AdViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.topitem_main_title_image)
        protected ImageView image;

        @BindView(R.id.topitem_main_title_text)
        protected TextView title;

        private AdViewHolder(View v) {
            super(v);
            // Fills image and title through the matching ViewBinding class. Both ids must exist in
            // the ad layout, or binding throws.
            ButterKnife.bind(this, v);
        }
    }

    protected static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.topitem_main_title_image)
        protected ImageView titleImage;

        @BindView(R.id.topitem_main_title_text)
        protected TextView titleText;

        @BindView(R.id.topitem_main_date_text)
        protected TextView dataText;

        @BindView(R.id.topitem_main_author_text)
        protected TextView authorText;

        public ItemViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
