/*
 * Binds the fragment's three view fields from its inflated layout and nulls them again on unbind.
 * The fragment keeps this object as the Unbinder returned by ButterKnife.bind.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;

public class TopMagazineFragment_ViewBinding implements Unbinder {
  private TopMagazineFragment target;

  @UiThread
  public TopMagazineFragment_ViewBinding(TopMagazineFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the fields are
    // never left null after binding.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.top_magazine_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.top_magazine_gridview, "field 'mGridView'", GridView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.top_magazine_empty_text, "field 'mEmptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopMagazineFragment target = this.target;
    // A second unbind throws, since the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mGridView = null;
    target.mEmptyText = null;
  }
}
