/*
 * Binds an ad row's views to an AdViewHolder. The constructor finds the image and title views
 * inside the row view by id and stores them in the holder. unbind clears both fields so the holder
 * no longer points at them.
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

public class TopMainRecyclerAdapter$AdViewHolder_ViewBinding implements Unbinder {
  private TopMainRecyclerAdapter.AdViewHolder target;

  @UiThread
  public TopMainRecyclerAdapter$AdViewHolder_ViewBinding(TopMainRecyclerAdapter.AdViewHolder target,
      View source) {
    this.target = target;

    // A view missing from the row, or of another type, raises an error that names this field.
    target.image = Utils.findRequiredViewAsType(source, R.id.topitem_main_title_image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.topitem_main_title_text, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopMainRecyclerAdapter.AdViewHolder target = this.target;
    // Because target is nulled just below, a second unbind call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
  }
}
