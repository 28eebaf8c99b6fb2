/*
 * Binds the four views of a regular item row to an ItemViewHolder by id: the image, title, date
 * and author text. unbind later nulls the same four fields and may be called only once, since a
 * repeat call throws.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;

public class TopMainRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private TopMainRecyclerAdapter.ItemViewHolder target;

  @UiThread
  public TopMainRecyclerAdapter$ItemViewHolder_ViewBinding(
      TopMainRecyclerAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // The image and title ids are the same ones the ad row binds, so both row layouts must contain
    // views with these ids.
    target.titleImage = Utils.findRequiredViewAsType(source, R.id.topitem_main_title_image, "field 'titleImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.topitem_main_title_text, "field 'titleText'", TextView.class);
    target.dataText = Utils.findRequiredViewAsType(source, R.id.topitem_main_date_text, "field 'dataText'", TextView.class);
    target.authorText = Utils.findRequiredViewAsType(source, R.id.topitem_main_author_text, "field 'authorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopMainRecyclerAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes any repeated unbind throw above.
    this.target = null;

    target.titleImage = null;
    target.titleText = null;
    target.dataText = null;
    target.authorText = null;
  }
}
