/*
 * Maps RecyclerView positions onto a list of RankingItem rows with ad slots and an optional
 * trailing progress row. While ads are on, a position with position % 5 == 4 is an ad; getAdCount
 * turns a position into the number of ad slots at or before it, and getItemPosition subtracts that
 * to reach the ranking row. getItemCount adds one ad per full four items and one row for progress.
 * An ad is taken from ElvetecAdManager when its slot is first bound and kept in mShownAds; row
 * taps, ad taps and an ad's first display are posted on the bus.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.ad.ElvetecAdManager;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.OnCallOpenAdEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallOpenDetailDocumentEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallShowAdEvent;
import jp.co.brimeren.MangaLife.Giga.model.giga.RankingItem;

/**
 * Free ranking list adapter. Rows keep the server's order (by rank); ad rows are placed among them
 * the way TopMainRecyclerAdapter does, and one progress row can be added at the end while the next
 * page loads. A row tap posts OnCallOpenDetailDocumentEvent, handled by TopActivity.
 */
public class TopFreeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 広告の挿入間隔
    private static final int AD_POSITION_MULTIPLE_COUNT = 4;

    /**
     * Ad rows reuse the ranking row holder, so onCreateViewHolder only tells the progress type
     * apart.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_PROGRESS = 2;
    private static final int TYPE_AD = 3;

    private final Context mContext;
    private final ElvetecAdManager mAdManager;

    private final List<RankingItem> mItems = new ArrayList<>();
    /**
     * Ads already fetched, in slot order, so rebinding a slot shows the same ad again.
     */
    private final List<ElvetecAd> mShownAds = new ArrayList<>();

    /**
     * Adds one row at the very end, after any ad: with ads on, 8 items give 10 rows and the
     * progress row takes position 10.
     */
    private boolean mProgressShown;
    private boolean mAdEnabled;

    @Inject
    public TopFreeListAdapter(@NonNull Context context, @NonNull ElvetecAdManager adManager) {
        mContext = context;
        mAdManager = adManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PROGRESS) {
            // The progress row is a bare ProgressBar built in code, not inflated.
            return new ProgressViewHolder(new ProgressBar(mContext));
        }
        // Ad rows use the ranking row layout, with "PR" in place of the rank.
        View listItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_top_free, parent, false);
        return new ItemViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The progress row has nothing to bind.
        if (holder instanceof ProgressViewHolder) {
            return;
        }
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        if (getItemViewType(position) == TYPE_AD) {
            bindAdView(itemHolder, position);
        } else {
            // getItemPosition skips the ad slots before this position: position 6 with ads on
            // gives 6 - 7/5 = 5.
            bindItemView(itemHolder, mItems.get(getItemPosition(position)));
        }
    }

    @Override
    public int getItemCount() {
        // Same counting as TopMainRecyclerAdapter: one ad follows every 4 items.
        int cnt = mItems.size() + (mAdEnabled ? mItems.size() / AD_POSITION_MULTIPLE_COUNT : 0);
        // With ads on, 9 items give 9 + 9/4 = 11 rows, with ads at positions 4 and 9; showing
        // progress makes 12, with progress at 11.
        return mProgressShown ? cnt + 1 : cnt;
    }

    @Override
    public int getItemViewType(int position) {
        // Progress is checked first, so while it is shown the last row is always the progress row.
        if (mProgressShown && position == (getItemCount() - 1)) {
            return TYPE_PROGRESS;
        }
        if (isAd(position)) {
            return TYPE_AD;
        }
        return TYPE_ITEM;
    }

    /**
     * 一覧の末尾に追加する
     */
    public void addItemAll(List<RankingItem> items) {
        // Appends a page; the rows and ad slots are recounted from the new size.
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 一覧をクリアする
     */
    public void clearItems() {
        // mShownAds is left as it is, so after a clear the slots show the ads fetched before.
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Number of ranking rows, ads and progress not counted.
     */
    public int getRankingCount() {
        return mItems.size();
    }

    /**
     * 広告表示ON/OFF設定。Stays off while the ad manager is disabled.
     */
    public void setAdEnable(boolean enable) {
        mAdEnabled = mAdManager.isEnable() && enable;
        notifyDataSetChanged();
    }

    /**
     * ProgressBarの表示ON/OFF
     */
    public void setProgressShown(boolean shown) {
        mProgressShown = shown;
        notifyDataSetChanged();
    }

    private int getAdCount(int itemSize) {
        // Ad slots at or before a position: (position + 1) / 5, so 4 gives 1, 8 gives 1 and 9
        // gives 2; bindAdView uses it as the slot number.
        return mAdEnabled ? (itemSize + 1) / (AD_POSITION_MULTIPLE_COUNT + 1) : 0;
    }

    private int getItemPosition(int position) {
        return position - getAdCount(position);
    }

    private boolean isAd(int position) {
        // Every fifth row, at positions 4, 9, 14 and so on, is an ad while ads are on and the
        // manager is still enabled.
        return mAdEnabled && mAdManager.isEnable() && position > 0
                && (position % (AD_POSITION_MULTIPLE_COUNT + 1)) == AD_POSITION_MULTIPLE_COUNT;
    }

    private void bindItemView(final ItemViewHolder holder, final RankingItem item) {
        // The trimmed cover is preferred, with a fallback to the full cover when it is null or
        // empty.
        String imageUrl = item.getDocumentCoverTrimmingUrl();
        if (imageUrl == null || imageUrl.isEmpty()) {
            imageUrl = item.getDocumentCoverUrl();
        }
        loadImage(imageUrl, holder.image);

        // The rank is the server's value, not the row position, so ad rows do not shift the
        // numbers.
        holder.rankText.setText(String.valueOf(item.getRank()));
        holder.titleText.setText(item.getDocumentTitle());
        holder.authorText.setText(item.getAuthorsNameJoin());

        // Reset on each bind so a recycled holder opens the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 無料作品なので無料詳細画面を直接開く
                BusProvider.getInstance().post(
                        new OnCallOpenDetailDocumentEvent(OnCallOpenDetailDocumentEvent.FREE, item));
            }
        });
    }

    private void bindAdView(final ItemViewHolder holder, final int position) {
        final ElvetecAd ad;
        // Number of this ad slot, counting from 1.
        int idx = getAdCount(position);
        // When fewer than idx ads are stored, one is fetched and appended even if null, so an
        // empty slot stays empty on rebind and OnCallShowAdEvent is posted only on that first
        // fetch.
        if (mShownAds.size() < idx) {
            ad = mAdManager.getAd();
            mShownAds.add(ad);
            if (ad != null) {
                BusProvider.getInstance().post(new OnCallShowAdEvent(ad));
            }
        } else {
            ad = mShownAds.get(idx - 1);
        }

        holder.rankText.setText(R.string.top_free_ad_label);
        // Ad rows have no author; clearing it keeps a recycled ranking row's text from showing.
        holder.authorText.setText("");
        if (ad == null) {
            loadImage(null, holder.image);
            holder.titleText.setText("");
            // An empty slot drops any listener left from a recycled row, so a tap does nothing.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Ads use their 300x200 image, loaded through the same placeholder path as covers.
        loadImage(ad.getImageUrl300x200(), holder.image);
        holder.titleText.setText(ad.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad captured at bind time is the one opened, even if the slot is later
                // rebound.
                BusProvider.getInstance().post(new OnCallOpenAdEvent(ad));
            }
        });
    }

    private void loadImage(String url, ImageView target) {
        // An empty path makes Picasso throw, so a missing URL shows the placeholder directly.
        if (url == null || url.isEmpty()) {
            // The no-image shape is set directly for a null or empty URL.
            target.setImageResource(R.drawable.shape_noimage);
            return;
        }
        Picasso.get()
                .load(url)
                .placeholder(R.drawable.shape_noimage)
                .error(R.drawable.shape_noimage)
                .fit()
                .centerCrop()
                .into(target);
    }

    protected static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(ProgressBar view) {
            super(view);
        }
    }

    protected static class ItemViewHolder extends RecyclerView.ViewHolder {
        protected final TextView rankText;
        protected final ImageView image;
        protected final TextView titleText;
        protected final TextView authorText;

        public ItemViewHolder(View v) {
            super(v);
            rankText = v.findViewById(R.id.listitem_top_free_rank_text);
            image = v.findViewById(R.id.listitem_top_free_image);
            titleText = v.findViewById(R.id.listitem_top_free_title_text);
            authorText = v.findViewById(R.id.listitem_top_free_author_text);
        }
    }
}
