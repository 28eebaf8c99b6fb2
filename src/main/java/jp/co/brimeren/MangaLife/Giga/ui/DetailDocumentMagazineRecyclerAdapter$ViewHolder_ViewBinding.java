/*
 * Wires the three views of a magazine list row to the fields of
 * DetailDocumentMagazineRecyclerAdapter.ViewHolder, and clears them again on unbind.
 * ButterKnife.bind in the ViewHolder constructor finds this class by its name and calls this
 * constructor. Once unbind has run, the binding is spent.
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

public class DetailDocumentMagazineRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {

  private DetailDocumentMagazineRecyclerAdapter.ViewHolder target;

  @UiThread
  public DetailDocumentMagazineRecyclerAdapter$ViewHolder_ViewBinding(
      DetailDocumentMagazineRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is missing from source or the view is
    // not of the given class, and the quoted field name goes into that message. The dataText field
    // is filled from the date_text view.
    target.titleImage = Utils.findRequiredViewAsType(source, R.id.title_image, "field 'titleImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.dataText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dataText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailDocumentMagazineRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because this.target is nulled before the fields are, so any
    // later call sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleImage = null;
    target.titleText = null;
    target.dataText = null;
  }
}
