/*
 * Backs the magazine grid with a list of Book rows and builds each card: cover, title, delivery
 * date, badges, and buttons whose state comes from the book's local download record. The list is
 * the one passed in by the fragment, and addItem appends to it and refreshes the grid. Card
 * buttons do no work themselves: each posts an event carrying the row's book on the shared bus for
 * a subscriber to handle.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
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

import java.text.ParseException;
import java.util.ArrayList;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineDeleteEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineDownloadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineReadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallOpenIntroductionEvent;
import jp.co.brimeren.MangaLife.Giga.model.Book;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;
import jp.co.brimeren.MangaLife.Giga.util.Utils;
import jp.co.brimeren.MangaLife.Giga.view.wraptext.WrapTextView;

import timber.log.Timber;

public class TopMagazineListAdapter extends BaseAdapter {

  private Context mContext;
  private LayoutInflater mInflater;
  /**
   * The same list object the fragment built. Its order is the display order, and position 0 gets
   * the new badge.
   */
  private ArrayList<Book> mDownloadBooks;

  public TopMagazineListAdapter(Context context, ArrayList<Book> downloadBooks) {
    mContext = context;
    mDownloadBooks = downloadBooks;
    mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public boolean addItem(Book item) {
    if (mDownloadBooks == null) return false;

    // indexOf compares with Book.equals, so a book equal to one already listed is not added again
    // and false is returned.
    if (mDownloadBooks.indexOf(item) <= -1) {
      boolean isAdded = mDownloadBooks.add(item);
      if (isAdded) {
        notifyDataSetChanged();
      }
      return isAdded;
    }
    return false;
  }

  @Override public int getCount() {
    return mDownloadBooks == null ? 0 : mDownloadBooks.size();
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public Book getItem(int position) {
    // A position past the end returns null instead of throwing.
    return mDownloadBooks != null && mDownloadBooks.size() > position ?
        mDownloadBooks.get(position) : null;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A recycled row reuses the holder stored in its tag; a new row is inflated and bound once.
    if (convertView != null) {
      holder = (ViewHolder) convertView.getTag();
    } else {
      convertView = mInflater.inflate(R.layout.listitem_card_magazine, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }

    final Book book = mDownloadBooks.get(position);
    // Download state is read from the DB on every bind, so a download or delete shows after the
    // next notifyDataSetChanged without changing the Book itself.
    final DbDownloadBook downloadBook = DbUtil.getDownloadBook(book.getBookId());

    // 本データの設定
    Picasso.get()
        .load(book.getBookCoverUrl())
        .placeholder(R.drawable.card_magazine_image_empty)
        .error(R.drawable.card_magazine_image_empty)
        .resizeDimen(R.dimen.listitem_card_magazine_image_width,
            R.dimen.listitem_card_magazine_image_height)
        .centerCrop()
        .into(holder.magazineImage);

    holder.titleText.setText(book.getBookTitle());

    // Stays empty if the publish time doesn't parse with the given pattern, so the row then shows
    // no date.
    String convertedDate = "";
    try {
      convertedDate = Utils.convertDateToString(
          Utils.convertStringToDate(book.getBookPublicTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy.MM.dd 配信");
    } catch (ParseException e) {
      Timber.e("%s", Utils.stackTraceToString(e));
    }
    holder.dateText.setText(convertedDate);

    // ボタンの設定
    holder.introductionButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        BusProvider.getInstance().post(new OnCallOpenIntroductionEvent(book));
      }
    });

    holder.readButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        BusProvider.getInstance().post(new OnCallMagazineReadEvent(book));
      }
    });

    holder.downloadButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        BusProvider.getInstance().post(new OnCallMagazineDownloadEvent(book.getBookId(), book));
      }
    });

    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        BusProvider.getInstance().post(new OnCallMagazineDeleteEvent(book));
      }
    });

    // ダウンロード済みフラグを表示
    if (downloadBook != null && downloadBook.isDownloaded()) {
      holder.readButton.setVisibility(View.VISIBLE);
      holder.deleteButton.setVisibility(View.VISIBLE);
      holder.downloadButton.setVisibility(View.GONE);
    } else {
      holder.readButton.setVisibility(View.GONE);
      holder.deleteButton.setVisibility(View.GONE);
      holder.downloadButton.setVisibility(View.VISIBLE);
    }

    // 最新マガジンバッチの表示（雑誌種別7は除く）
    holder.badgeNewText.setVisibility(
        position == 0 && (book.getMagazineType() != 7) ? View.VISIBLE
            : View.GONE);
    // 試読品バッチの表示
    holder.badgeTrialText.setVisibility(
        downloadBook != null && downloadBook.isTrialBook() ? View.VISIBLE : View.GONE);

    return convertView;
  }

  /**
   * Holds one card's views, which ButterKnife sets in the constructor from the row's layout.
   */
  public static class ViewHolder {
    @BindView(R.id.listitem_card_magazine_image) public ImageView magazineImage;
    @BindView(R.id.listitem_card_magazine_title_text) public WrapTextView titleText;
    @BindView(R.id.listitem_card_magazine_date_text) public TextView dateText;
    @BindView(R.id.listitem_card_magazine_badge_new_text) public TextView badgeNewText;
    @BindView(R.id.listitem_card_magazine_badge_trial_text) public TextView badgeTrialText;
    @BindView(R.id.listitem_card_magazine_introduction_button) public Button introductionButton;
    @BindView(R.id.listitem_card_magazine_delete_button) public Button deleteButton;
    @BindView(R.id.listitem_card_magazine_download_button) public Button downloadButton;
    @BindView(R.id.listitem_card_magazine_read_button) public Button readButton;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
