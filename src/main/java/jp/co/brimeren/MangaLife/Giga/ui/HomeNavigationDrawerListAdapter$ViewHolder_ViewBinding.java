/*
 * Connects a navigation drawer row's ViewHolder to its icon, title and badge views when it is
 * constructed, and drops those references again in unbind.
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

public class HomeNavigationDrawerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeNavigationDrawerListAdapter.ViewHolder target;

  @UiThread
  public HomeNavigationDrawerListAdapter$ViewHolder_ViewBinding(HomeNavigationDrawerListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if the row layout lacks the id; the quoted text names the
    // field in that failure message.
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.icon_image, "field 'iconImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.badgeImage = Utils.findRequiredViewAsType(source, R.id.badge_image, "field 'badgeImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNavigationDrawerListAdapter.ViewHolder target = this.target;
    // unbind works once: the first call nulls target, so a second call throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImage = null;
    target.titleText = null;
    target.badgeImage = null;
  }
}
