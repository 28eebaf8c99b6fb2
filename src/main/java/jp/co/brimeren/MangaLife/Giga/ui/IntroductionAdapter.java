/*
 * Shows introductions as list rows with a cover image, title and catch text, recycling row views
 * through a ViewHolder kept in each view's tag. The list passed in is held by reference and read
 * directly by the count, item and row methods. getPosition maps a document id back to a row index
 * for scrolling.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.model.giga.Introduction;

public class IntroductionAdapter extends BaseAdapter {

  private Context mContext;
  private List<Introduction> mIntroductions;
  private final LayoutInflater mInflater;

  public IntroductionAdapter(@NonNull Context context,
      @NonNull List<Introduction> introductions) {
    this.mContext = context;
    this.mIntroductions = introductions;
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    // Count comes straight from the held list, so it tracks any change made to that list.
    return mIntroductions.size();
  }

  @Override
  public Introduction getItem(int position) {
    // Only positions at or past the end yield null; the caller checks for null.
    if (position >= mIntroductions.size()) {
      return null;
    }
    return mIntroductions.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The row position doubles as its id.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder holder;

    if (convertView != null) {
      holder = (ViewHolder) convertView.getTag();
    } else {
      // リソースを指定してインフレート
      convertView = mInflater.inflate(R.layout.listitem_introduction, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }

    // Unlike getItem, this reads the list without a bounds check.
    Introduction introduction = mIntroductions.get(position);
    // Cover loads asynchronously into the reused image view; the same shape shows while loading
    // and on failure, and the image is resized to the row's image dimensions.
    Picasso.get()
        .load(introduction.getDocumentCoverTrimingUrl())
        .placeholder(R.drawable.shape_noimage)
        .error(R.drawable.shape_noimage)
        .resizeDimen(R.dimen.listitem_introduction_title_image_width,
            R.dimen.listitem_introduction_title_image_height)
        .into(holder.contentsImage);
    holder.contentsTitle.setText(introduction.getDocumentTitle());
    // The author view shows the document's catch text.
    holder.author.setText(introduction.getDocumentCatch());
    return convertView;
  }

  /**
   * documentIdから配列内の位置を取得する
   */
  public int getPosition(int documentId) {
    // An empty list or a negative id gives 0, e.g. the -1 default from IntroductionActivity.
    if (mIntroductions.size() < 1 || documentId < 0) {
      return 0;
    }
    for (int i = 0; i < mIntroductions.size(); i++) {
      // The first matching row wins; no match also yields 0.
      if (mIntroductions.get(i).getDocumentId() == documentId) {
        return i;
      }
    }
    return 0;
  }

  protected static class ViewHolder {
    @BindView(R.id.listitem_introduction_title_image)
    protected ImageView contentsImage;
    @BindView(R.id.listitem_introduction_title_text)
    protected TextView contentsTitle;
    @BindView(R.id.listitem_introduction_author_text)
    protected TextView author;

    public ViewHolder(View view) {
      // Fills the three fields from the row view passed in.
      ButterKnife.bind(this, view);
    }
  }

}
