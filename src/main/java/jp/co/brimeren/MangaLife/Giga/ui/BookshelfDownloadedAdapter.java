/*
 * Fills a grid with cards for downloaded-book records. getView builds a Book from each
 * DbDownloadBook, loads its cover through Picasso and sets the title and date. It wires four
 * buttons that only post events on the shared bus. Which buttons are visible depends on whether
 * the record reports isDownloaded. The list given to the constructor is kept as the backing store,
 * so add and refresh change the caller's list too and then ask the grid to redraw.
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

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineDeleteEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineDownloadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineReadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallOpenIntroductionEvent;
import jp.co.brimeren.MangaLife.Giga.model.Book;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.view.wraptext.WrapTextView;

public class BookshelfDownloadedAdapter extends BaseAdapter {
    private static final String DATE_FORMAT = "YYYY.MM.dd";
    private Context mContext;
    private final LayoutInflater mInflater;
    /**
     * The empty initial list is replaced by the constructor argument. The reference is stored, not
     * copied.
     */
    private ArrayList<DbDownloadBook> mBooks = new ArrayList<>();

    public BookshelfDownloadedAdapter(@NonNull Context context, @NonNull ArrayList<DbDownloadBook> books) {
        mContext = context;
        mBooks = books;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mBooks.size();
    }

    @Override
    public DbDownloadBook getItem(int position) {
        // A position past the end returns null instead of throwing, but a negative position still
        // reaches ArrayList.get and throws.
        return position >= mBooks.size() ? null : mBooks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when refresh removes earlier rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Recycled rows carry their holder in the view tag, set when the row was first inflated,
        // so views are looked up once per row rather than on every call.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.listitem_card_magazine, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Unlike getItem, this uses get directly, so a position past the end throws here.
        final DbDownloadBook dbBook = mBooks.get(position);
        final Book book = new Book(dbBook);

        // Loading into the holder's ImageView replaces any earlier Picasso request on that view.
        // This keeps a recycled row from showing the previous book's cover, and the empty-card
        // drawable covers both the loading and failure cases.
        Picasso.get()
                .load(book.getBookCoverUrl())
                .placeholder(R.drawable.card_magazine_image_empty)
                .error(R.drawable.card_magazine_image_empty)
                .resizeDimen(R.dimen.listitem_card_magazine_image_width, R.dimen.listitem_card_magazine_image_height)
                .centerCrop()
                .into(holder.magazineImage);

        holder.titleText.setText(book.getBookTitle());
        holder.dateText.setText(book.getBookPublicTime(DATE_FORMAT));

        // Listeners are set again on every call so that a recycled row's buttons act on its
        // current book, captured through the final local. The actual handling happens in bus
        // subscribers, not here.
        holder.introductionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getInstance().post(new OnCallOpenIntroductionEvent(book));
            }
        });

        holder.readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getInstance().post(new OnCallMagazineReadEvent(book));
            }
        });

        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getInstance().post(new OnCallMagazineDownloadEvent(book.getBookId(),book));
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getInstance().post(new OnCallMagazineDeleteEvent(book));
            }
        });

        // Downloaded records show read and delete and hide download, while other records show only
        // download. Both branches set all three buttons because a recycled row may still carry the
        // other state.
        if (dbBook != null && dbBook.isDownloaded()){
            holder.readButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.GONE);
        } else {
            holder.readButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.VISIBLE);
        }

        // The new and trial badges are hidden in every row of this list.
        holder.badgeNewText.setVisibility(View.GONE);
        holder.badgeTrialText.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Appends to the shared list and redraws only when add reports a change, which ArrayList.add
     * always does.
     */
    public boolean add(DbDownloadBook dbBook) {
        boolean isAdded = mBooks.add(dbBook);
        if (isAdded) {
            notifyDataSetChanged();
        }
        return isAdded;
    }

    /**
     * Removes every record no longer marked downloaded and returns how many remain. A null or
     * empty list returns 0 without notifying the grid. For example, [downloaded, not, downloaded]
     * drops index 1 and returns 2.
     */
    public int refresh() {
        if (mBooks == null || mBooks.size() < 1) {
            return 0;
        }

        // Walking backwards keeps the indexes of unvisited items stable while removing; a forward
        // loop would skip the element after each removal.
        for (int i = mBooks.size() - 1; i >= 0; i--) {
            if (!mBooks.get(i).isDownloaded()) {
                mBooks.remove(i);
            }
        }

        notifyDataSetChanged();
        return mBooks.size();
    }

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

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
