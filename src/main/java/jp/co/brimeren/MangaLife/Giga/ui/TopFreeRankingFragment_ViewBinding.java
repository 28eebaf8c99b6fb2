/*
 * Connects a TopFreeRankingFragment's four view fields to views found by id inside a given root
 * view, and clears them again on unbind. The constructor stores the fragment as target. unbind
 * reads target and sets it to null before clearing the fields, so a second unbind finds null and
 * throws instead of running twice.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;

public class TopFreeRankingFragment_ViewBinding implements Unbinder {
  private TopFreeRankingFragment target;

  @UiThread
  public TopFreeRankingFragment_ViewBinding(TopFreeRankingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted field name appears in that message.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.top_free_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.top_free_header_text, "field 'mHeaderText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.top_free_listview, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.top_free_empty_text, "field 'mEmptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopFreeRankingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mHeaderText = null;
    target.mRecyclerView = null;
    target.mEmptyText = null;
  }
}
