/*
 * Binds the fragment's one list view and routes its item clicks to OnItemClickHomeNavigationList
 * with the tapped position. If home_navigation_list is missing or not a ListView, the constructor
 * throws. unbind clears the field and the click listener, and it throws on a second call because
 * target is nulled on the first.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;

public class HomeNavigationDrawerFragment_ViewBinding implements Unbinder {
  private HomeNavigationDrawerFragment target;

  private View view2131296399;

  @UiThread
  public HomeNavigationDrawerFragment_ViewBinding(final HomeNavigationDrawerFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.home_navigation_list, "field 'mHomeNavigationList' and method 'OnItemClickHomeNavigationList'");
    target.mHomeNavigationList = Utils.castView(view, R.id.home_navigation_list, "field 'mHomeNavigationList'", ListView.class);
    // The view is kept here because unbind nulls the fragment's field before removing the
    // listener.
    view2131296399 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.OnItemClickHomeNavigationList(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeNavigationDrawerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeNavigationList = null;

    ((AdapterView<?>) view2131296399).setOnItemClickListener(null);
    view2131296399 = null;
  }
}
