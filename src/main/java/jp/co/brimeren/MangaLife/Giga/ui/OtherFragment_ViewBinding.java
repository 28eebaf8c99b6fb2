/*
 * Wires OtherFragment's layout to the fragment. The constructor looks up each required view by id,
 * assigns the two view fields and attaches listeners that call the fragment's list-item,
 * restore-button and restore-text handlers. It keeps its own references to those views, so unbind
 * can detach every listener and null every field, after which the fragment no longer reaches the
 * old view tree.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;

public class OtherFragment_ViewBinding implements Unbinder {
  private OtherFragment target;

  private View menuListView;
  private View restoreButtonView;
  private View restoreTextView;

  @UiThread
  public OtherFragment_ViewBinding(final OtherFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the layout lacks the id, and this text names the field or
    // method in that error.
    target.mVersionText = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'mVersionText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.menu_list, "field 'mMenuList' and method 'onItemClickMenuList'");
    target.mMenuList = Utils.castView(view, R.id.menu_list, "field 'mMenuList'", ListView.class);
    menuListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position is passed on; the clicked view and the row id are dropped.
        target.onItemClickMenuList(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.restore_button, "method 'onClickRestoreButton'");
    restoreButtonView = view;
    // The debouncing listener drops a click that fires again before the main thread has moved on,
    // so a duplicate dispatch does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRestoreButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.restore_text, "method 'onClickRestoreText'");
    restoreTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRestoreText();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherFragment target = this.target;
    // Unbinding twice is an error, so the fragment must unbind once for each view it bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionText = null;
    target.mMenuList = null;

    ((AdapterView<?>) menuListView).setOnItemClickListener(null);
    menuListView = null;
    restoreButtonView.setOnClickListener(null);
    restoreButtonView = null;
    restoreTextView.setOnClickListener(null);
    restoreTextView = null;
  }
}
