/*
 * Supplies the rows of a bookshelf list of magazine issues, one row per Backnumber in the list
 * given to the constructor. getView reuses or inflates a card layout and caches its views in a
 * ViewHolder kept as the view's tag. It then fills image, title and date, and picks which buttons
 * to show from the local download record looked up by book id. Button taps are not handled here.
 * Each tap posts an event carrying a Book built from the row's issue to the shared bus, for
 * whichever subscriber is registered. add appends an issue and refreshes the list.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineDeleteEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineDownloadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineReadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallOpenIntroductionEvent;
import jp.co.brimeren.MangaLife.Giga.model.Book;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.model.giga.Backnumber;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;
import jp.co.brimeren.MangaLife.Giga.view.wraptext.WrapTextView;

/**
 * 本棚一覧画面リストアダプター
 *
 */
public class BookshelfListAdapter extends BaseAdapter {

    /**
     * 雑誌を発売日の「yyyy.mm.dd」形式にフォーマットするための文字列
     */
    private static final String DATE_FORMAT = "YYYY.MM.dd";

    /**
     * Obtained once in the constructor and reused for every row inflation.
     */
    private final LayoutInflater inflater;

    /**
     * The constructor replaces this empty list with the caller's list by reference, so add changes
     * the caller's list too.
     */
    private List<Backnumber> mBacknumbers = new ArrayList<>();

    private Context mContext;

    protected static class ViewHolder {

        @BindView(R.id.listitem_card_magazine_image)
        public ImageView magazineImage;

        @BindView(R.id.listitem_card_magazine_title_text)
        public WrapTextView titleText;

        @BindView(R.id.listitem_card_magazine_date_text)
        public TextView dateText;

        @BindView(R.id.listitem_card_magazine_badge_new_text)
        public TextView badgeNewText;

        @BindView(R.id.listitem_card_magazine_badge_trial_text)
        public TextView badgeTrialText;

        @BindView(R.id.listitem_card_magazine_introduction_button)
        public Button introductionButton;

        @BindView(R.id.listitem_card_magazine_delete_button)
        public Button deleteButton;

        @BindView(R.id.listitem_card_magazine_download_button)
        public Button downloadButton;

        @BindView(R.id.listitem_card_magazine_read_button)
        public Button readButton;

        /**
         * Creates a new ViewHolder object
         *
         * @param view
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * constructor
     *
     * @param context
     * @param backnumbers
     */
    public BookshelfListAdapter(@NonNull Context context, @NonNull List<Backnumber> backnumbers) {
        // 初期化
        mContext = context;
        mBacknumbers = backnumbers;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mBacknumbers.size();
    }

    @Override
    public Backnumber getItem(int position) {
        // Positions at or past the end return null rather than throwing; for example, with 3
        // issues position 3 gives null. Negative positions still go to List.get.
        if (position >= mBacknumbers.size()) {
            return null;
        }

        return mBacknumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable when items are inserted
        // before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // convertViewがnullの場合生成
        if (convertView != null) {
            // A recycled view is assumed to carry a ViewHolder tag; this holds because every view
            // this adapter inflates gets one in the branch below.
            viewHolder = (ViewHolder)convertView.getTag();
        } else {
            // attachToRoot is false because the list view attaches returned rows itself; parent is
            // passed only for layout params.
            convertView = inflater.inflate(R.layout.listitem_card_magazine, parent, false);
            viewHolder = new ViewHolder(convertView);

            // タグをコンバートビューにセットする
            convertView.setTag(viewHolder);
        }

        // Unlike getItem, this indexes directly, so the position must be within the list.
        final Backnumber backnumber = mBacknumbers.get(position);

        final Book book = new Book(backnumber);
        // Queried on every getView call; null when the issue has no download record, which the
        // visibility check below treats as not downloaded.
        final DbDownloadBook downloadBook = DbUtil.getDownloadBook(backnumber.getBookId());

        // 商品画像
        Picasso.get()
                .load(backnumber.getBookCoverUrl())
                .placeholder(R.drawable.card_magazine_image_empty)
                .error(R.drawable.card_magazine_image_empty)
                .resizeDimen(R.dimen.listitem_card_magazine_image_width, R.dimen.listitem_card_magazine_image_height)
                .centerCrop()
                .into(viewHolder.magazineImage);

        // タイトル
        viewHolder.titleText.setText(backnumber.getBookTitle());

        // 日付
        viewHolder.dateText.setText(backnumber.getBookPublicTime(DATE_FORMAT));

        // 紹介ボタン
        viewHolder.introductionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listeners are replaced on every getView, so a recycled row posts the Book of its
                // current position, not the one it showed before.
                BusProvider.getInstance().post(new OnCallOpenIntroductionEvent(book));
            }
        });

        // 読むボタン
        viewHolder.readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusProvider.getInstance().post(new OnCallMagazineReadEvent(book));
            }
        });

        // ダウンロードボタン
        viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The download event takes the book id as a separate argument in addition to the
                // Book itself.
                BusProvider.getInstance().post(new OnCallMagazineDownloadEvent(book.getBookId(), book));
            }
        });

        // 削除ボタン
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusProvider.getInstance().post(new OnCallMagazineDeleteEvent(book));
            }
        });

        // ダウンロードの状態
        if (downloadBook != null && downloadBook.isDownloaded()) {
            // All three buttons are set in both branches because a recycled row keeps the
            // visibility left by its previous position. Downloaded shows read and delete; a
            // missing record or an undownloaded one shows only download.
            viewHolder.readButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.downloadButton.setVisibility(View.GONE);
        } else {
            viewHolder.readButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.downloadButton.setVisibility(View.VISIBLE);
        }
        // Both badges are hidden for every row, whatever the issue.
        viewHolder.badgeNewText.setVisibility(View.GONE);
        viewHolder.badgeTrialText.setVisibility(View.GONE);
        return convertView;
    }

    public boolean add(Backnumber backnumber) {
        // The list is refreshed only when the add reports that the list changed.
        boolean isAdded = mBacknumbers.add(backnumber);

        if (isAdded) {
            notifyDataSetChanged();
        }

        return isAdded;
    }
}
