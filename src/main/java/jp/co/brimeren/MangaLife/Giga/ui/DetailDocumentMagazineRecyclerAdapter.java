/*
 * Shows a list of Backnumber items as image, title and date rows in a RecyclerView, with the
 * latest publish time first. The items live in a SortedList whose callback orders them and
 * forwards each insert, remove, move and change to this adapter's notify methods, so list edits
 * reach the screen. The adapter remembers the RecyclerView it is attached to. That lets a row
 * click, handled by the adapter itself, be turned into an adapter position for the optional
 * listener.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.model.giga.Backnumber;

/**
 * 単行本詳細アダプター
 */
public class DetailDocumentMagazineRecyclerAdapter
        extends RecyclerView.Adapter<DetailDocumentMagazineRecyclerAdapter.ViewHolder>
        implements View.OnClickListener {

    /**
     * Pattern handed to Backnumber.getBookPublicTime when binding the date text.
     */
    private static final String FORMAT_DATE = "YYYY.MM.dd";

    private Context mContext;
    /**
     * Kept in order by CustomSortedCallback.compare, and the positions used by get,
     * onBindViewHolder and onClick are indices into that order.
     */
    private SortedList<Backnumber> mItems;
    private DetailDocumentMagazineRecyclerAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Set only while the adapter is attached, and onClick needs it to map a row view to its
     * position.
     */
    private RecyclerView mRecycler;

    public DetailDocumentMagazineRecyclerAdapter(@NonNull Context context,
            @NonNull ArrayList<Backnumber> items,
            @Nullable OnItemClickListener listener) {
        super();
        mContext = context;
        // The callback must exist before addAll, since SortedList calls it for the inserted range.
        // The adapter is passed in so those calls become notifyItemRange calls.
        mItems = new SortedList<>(Backnumber.class, new CustomSortedCallback(this));
        mItems.addAll(items);
        mOnItemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecycler = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecycler = null;
    }

    @Override
    public DetailDocumentMagazineRecyclerAdapter.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_detail_magazine, parent, false);
        // Every row shares this adapter as its click listener. The row's position is looked up at
        // click time rather than stored, so it stays right after items move.
        view.setOnClickListener(this);
        return new DetailDocumentMagazineRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DetailDocumentMagazineRecyclerAdapter.ViewHolder holder,
            int position) {
        Backnumber item = mItems.get(position);
        // Picasso shows the no-image shape while loading and when loading fails, and scales the
        // cover to fit inside the row image dimens.
        Picasso.get()
                .load(item.getBookCoverUrl())
                .placeholder(R.drawable.shape_noimage)
                .error(R.drawable.shape_noimage)
                .resizeDimen(R.dimen.list_item_magazine_image_width,
                        R.dimen.list_item_magazine_image_height)
                .centerInside()
                .into(holder.titleImage);
        holder.titleText.setText(item.getBookTitle());
        holder.dataText.setText(item.getBookPublicTime(FORMAT_DATE));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public int addItem(Backnumber item) {
        // SortedList.add returns the index where the item landed. An item with an equal publish
        // time that the callback treats as the same book replaces the old entry instead of adding
        // a row.
        int ret = mItems.add(item);
        notifyDataSetChanged();
        return ret;
    }

    public void addItemAll(List<Backnumber> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public Backnumber getItem(int position) {
        // Positions at or past the end give null, while a negative position reaches
        // SortedList.get, which throws.
        if (mItems.size() <= position) {
            return null;
        }
        return mItems.get(position);
    }

    public ArrayList<Backnumber> getItems() {
        // Copies the current sorted order into a new list, so later changes to the adapter do not
        // alter the result.
        ArrayList<Backnumber> ret = new ArrayList<>();
        for (int index = 0; index < mItems.size(); index++) {
            ret.add(mItems.get(index));
        }
        return ret;
    }

    public void clearItems() {
        // No explicit notify is needed here, because SortedList.clear reports the removed range
        // through onRemoved.
        mItems.clear();
    }

    public boolean isEmpty() {
        return mItems.size() == 0;
    }

    @Override
    public void onClick(View v) {
        if (mRecycler == null) {
            return;
        }
        // getChildAdapterPosition yields RecyclerView.NO_POSITION for a view with no current
        // adapter position, and that value is passed to the listener unchanged.
        final int position = mRecycler.getChildAdapterPosition(v);
        if (null != mOnItemClickListener) {
            mOnItemClickListener.onItemClick(position);
        }
    }

    /**
     * 要素に変更があると、自動で画面に反映。
     * リストは発行日の降順(新しい順)
     */
    private class CustomSortedCallback extends SortedList.Callback<Backnumber> {

        /**
         * The adapter that receives a notification for every change SortedList reports.
         */
        private RecyclerView.Adapter adapter;

        public CustomSortedCallback(@NonNull RecyclerView.Adapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public int compare(Backnumber o1, Backnumber o2) {
            // The arguments are swapped to reverse the natural order of the publish time, so an
            // issue published later compares as smaller and gets the lower index.
            return o2.getBookPublicTime().compareTo(o1.getBookPublicTime());
        }

        @Override
        public void onInserted(int position, int count) {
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
        public boolean areContentsTheSame(Backnumber oldItem, Backnumber newItem) {
            // Only the publish time counts as content. A replacement of the same book whose title
            // or cover changed, but whose time did not, triggers no onChanged rebind.
            return oldItem.getBookPublicTime().equals(newItem.getBookPublicTime());
        }

        @Override
        public boolean areItemsTheSame(Backnumber item1, Backnumber item2) {
            // Book identity is the id, and SortedList uses it to replace an entry rather than
            // duplicate it.
            return item1.getBookId() == item2.getBookId();
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    /**
     * The fields are filled by the generated ViewBinding class during ButterKnife.bind in the
     * constructor.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_image)
        protected ImageView titleImage;
        @BindView(R.id.title_text)
        protected TextView titleText;
        @BindView(R.id.date_text)
        protected TextView dataText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolder.this, itemView);
        }
    }
}
