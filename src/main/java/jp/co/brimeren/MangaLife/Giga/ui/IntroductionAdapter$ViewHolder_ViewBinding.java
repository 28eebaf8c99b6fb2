/*
 * Connects an introduction row's ViewHolder to its cover image, title and author text views, and
 * clears those references again in unbind.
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

public class IntroductionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IntroductionAdapter.ViewHolder target;

  @UiThread
  public IntroductionAdapter$ViewHolder_ViewBinding(IntroductionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Binding fails immediately if listitem_introduction lacks any of these ids, naming the field
    // in the message.
    target.contentsImage = Utils.findRequiredViewAsType(source, R.id.listitem_introduction_title_image, "field 'contentsImage'", ImageView.class);
    target.contentsTitle = Utils.findRequiredViewAsType(source, R.id.listitem_introduction_title_text, "field 'contentsTitle'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.listitem_introduction_author_text, "field 'author'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroductionAdapter.ViewHolder target = this.target;
    // unbind works once; the nulled target makes a repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentsImage = null;
    target.contentsTitle = null;
    target.author = null;
  }
}
