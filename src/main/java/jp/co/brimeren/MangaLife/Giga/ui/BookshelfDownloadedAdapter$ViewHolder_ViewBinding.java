/*
 * Binds the nine views of one magazine card row to a BookshelfDownloadedAdapter.ViewHolder. The
 * constructor resolves each required view by id from the row's root and writes it into the
 * holder's public field. unbind nulls all nine fields and forgets the holder. The holder's own
 * constructor triggers this through ButterKnife.bind, once for each newly inflated row.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.view.wraptext.WrapTextView;

public class BookshelfDownloadedAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, which marks this binding as spent.
   */
  private BookshelfDownloadedAdapter.ViewHolder target;

  @UiThread
  public BookshelfDownloadedAdapter$ViewHolder_ViewBinding(BookshelfDownloadedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a layout without one of these ids, or with a view of an
    // incompatible type, fails here when the row is first created rather than later in getView.
    target.magazineImage = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_image, "field 'magazineImage'", ImageView.class);
    // titleText is bound as WrapTextView, so the layout must supply that view type or a subclass,
    // or the lookup throws.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_title_text, "field 'titleText'", WrapTextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_date_text, "field 'dateText'", TextView.class);
    target.badgeNewText = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_badge_new_text, "field 'badgeNewText'", TextView.class);
    target.badgeTrialText = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_badge_trial_text, "field 'badgeTrialText'", TextView.class);
    target.introductionButton = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_introduction_button, "field 'introductionButton'", Button.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_delete_button, "field 'deleteButton'", Button.class);
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_download_button, "field 'downloadButton'", Button.class);
    target.readButton = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_read_button, "field 'readButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookshelfDownloadedAdapter.ViewHolder target = this.target;
    // A second unbind throws IllegalStateException because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.magazineImage = null;
    target.titleText = null;
    target.dateText = null;
    target.badgeNewText = null;
    target.badgeTrialText = null;
    target.introductionButton = null;
    target.deleteButton = null;
    target.downloadButton = null;
    target.readButton = null;
  }
}
