/*
 * Shows free episodes in a RecyclerView with the highest joined episode number first. Each row has
 * a trimmed image, a number-plus-title line and a date. The episodes are held in a SortedList
 * whose callback orders them and turns each insert, remove, move and change into the matching
 * adapter notification. Row clicks are handled by the adapter, which asks its attached
 * RecyclerView for the row's position and passes it to the optional listener.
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

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.model.giga.Episode;

/**
 * 連載詳細(無料話)アダプター
 */
public class DetailFreeEpisodeRecyclerAdapter
        extends RecyclerView.Adapter<DetailFreeEpisodeRecyclerAdapter.ViewHolder>
        implements View.OnClickListener {

    private static final String FORMAT_DATE = "YYYY.MM.dd";
    /**
     * Joins the episode number and the title with one space; for example, number "3" and title
     * "Start" give "3 Start".
     */
    private static final String FORMAT_TITLE = "%s %s";

    private Context mContext;
    private SortedList<Episode> mItems;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView, and clicks
     * outside that window are ignored.
     */
    private RecyclerView mRecycler;

    public DetailFreeEpisodeRecyclerAdapter(@NonNull Context context,
            @NonNull ArrayList<Episode> items,
            @Nullable OnItemClickListener listener) {
        super();
        mContext = context;
        // The callback is created first because addAll reports the inserted range through it.
        mItems = new SortedList<>(Episode.class, new CustomSortedCallback(this));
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
    public DetailFreeEpisodeRecyclerAdapter.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_detail_free, parent, false);
        // One listener is shared by every row. The position is found at click time, so it follows
        // the current sorted order.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            final DetailFreeEpisodeRecyclerAdapter.ViewHolder holder,
            int position) {
        Episode item = mItems.get(position);
        // Placeholder and error image are both the no-image shape, and the image is scaled to fit
        // inside the episode image dimens.
        Picasso.get()
                .load(item.getFreeEpisodeTrimmingUrl())
                .placeholder(R.drawable.shape_noimage)
                .error(R.drawable.shape_noimage)
                .resizeDimen(R.dimen.list_item_episode_image_width,
                        R.dimen.list_item_episode_image_height)
                .centerInside()
                .into(holder.titleImage);
        holder.titleText
                .setText(String.format(FORMAT_TITLE, item.getFreeEpisodeNumberJoin(),
                        item.getFreeEpisodeTitle()));
        holder.dataText.setText(item.getFreeEpisodePublicTime(FORMAT_DATE));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public int addItem(Episode item) {
        // Returns the sorted index. An episode that the callback treats as the same one replaces
        // the stored entry instead of adding a row.
        int ret = mItems.add(item);
        notifyDataSetChanged();
        return ret;
    }

    public void addItemAll(ArrayList<Episode> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public Episode getItem(int position) {
        // Returns null past the end, while negative positions go to SortedList.get, which throws.
        if (mItems.size() <= position) {
            return null;
        }
        return mItems.get(position);
    }

    public ArrayList<Episode> getItems() {
        // Snapshot of the current sorted order in a new list.
        ArrayList<Episode> ret = new ArrayList<>();
        for (int index = 0; index < mItems.size(); index++) {
            ret.add(mItems.get(index));
        }
        return ret;
    }

    public void clearItems() {
        // SortedList.clear reports the removal through onRemoved, so the view updates without a
        // further notify.
        mItems.clear();
    }

    @Override
    public void onClick(View v) {
        if (mRecycler == null) {
            return;
        }
        // May be RecyclerView.NO_POSITION, which is forwarded to the listener as is.
        final int position = mRecycler.getChildAdapterPosition(v);
        if (null != mOnItemClickListener) {
            mOnItemClickListener.onItemClick(position);
        }
    }

    /**
     * 要素に変更があると、自動で画面に反映。
     * リストは話数の降順(新しい順)
     */
    private class CustomSortedCallback extends SortedList.Callback<Episode> {

        private RecyclerView.Adapter adapter;

        public CustomSortedCallback(@NonNull RecyclerView.Adapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public int compare(Episode o1, Episode o2) {
            // Sorts in descending order of joined episode number. For numbers 5 and 3,
            // compare(ep3, ep5) is 5.compareTo(3), which is positive, so episode 5 comes first.
            Integer num1 = Integer.valueOf(o1.getFreeEpisodeNumberJoinToLong());
            Integer num2 = Integer.valueOf(o2.getFreeEpisodeNumberJoinToLong());
            return num2.compareTo(num1);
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
        public boolean areContentsTheSame(Episode oldItem, Episode newItem) {
            // Only the public time counts as content, so a changed title with the same time is not
            // rebound.
            return oldItem.getFreeEpisodePublicTime()
                    .equals(newItem.getFreeEpisodePublicTime());
        }

        @Override
        public boolean areItemsTheSame(Episode item1, Episode item2) {
            // Episodes with the same joined number are the same item, so adding one again replaces
            // it instead of adding a row.
            return item1.getFreeEpisodeNumberJoinToLong()
                    == item2.getFreeEpisodeNumberJoinToLong();
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    /**
     * The fields are set by the generated ViewBinding class during ButterKnife.bind in the
     * constructor.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.list_item_episode_title_image) protected ImageView titleImage;
        @BindView(R.id.list_item_episode_title_text) protected TextView titleText;
        @BindView(R.id.list_item_episode_date_text) protected TextView dataText;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolder.this, itemView);
        }
    }
}
