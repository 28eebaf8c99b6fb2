/*
 * Wires the nine views of one magazine card row into a TopMagazineListAdapter.ViewHolder from the
 * row's inflated layout, and clears them on unbind. The holder's constructor binds through
 * ButterKnife, so a recycled row keeps the views found when it was first inflated.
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

public class TopMagazineListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which nulls it so that a second unbind can be detected.
   */
  private TopMagazineListAdapter.ViewHolder target;

  @UiThread
  public TopMagazineListAdapter$ViewHolder_ViewBinding(TopMagazineListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required. A layout without one of these ids, or with a view of another type
    // (the title must be a WrapTextView), fails the bind instead of leaving a null field.
    target.magazineImage = Utils.findRequiredViewAsType(source, R.id.listitem_card_magazine_image, "field 'magazineImage'", ImageView.class);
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
    TopMagazineListAdapter.ViewHolder target = this.target;
    // Throws when called twice. Otherwise it releases the target and drops all nine view
    // references, so the row's views can be freed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
