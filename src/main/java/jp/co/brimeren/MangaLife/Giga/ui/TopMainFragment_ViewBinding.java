/*
 * Binds and releases the four views of TopMainFragment that carry @BindView. The constructor looks
 * up each id in the inflated view and stores it, cast to its type, in the matching fragment field.
 * unbind nulls the same fields and may be called only once.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.view.autoscrollviewpager.AutoScrollViewPager;

public class TopMainFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor; unbind sets it to null and treats null as already unbound.
   */
  private TopMainFragment target;

  @UiThread
  public TopMainFragment_ViewBinding(TopMainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, so a
    // layout change fails at bind time.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.top_main_app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.top_main_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.top_main_recommend_view_pager, "field 'mViewPager'", AutoScrollViewPager.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.top_main_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopMainFragment target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mRefresh = null;
    target.mViewPager = null;
    target.mRecyclerView = null;
  }
}
