/*
 * Binds a TopMagazineCampaignFragment's refresh layout, grid and empty text to views found by id
 * in a root view, and sets them to null on unbind. unbind takes the stored fragment and clears
 * that reference before nulling the fields, so calling it twice throws instead of repeating.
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

public class TopMagazineCampaignFragment_ViewBinding implements Unbinder {
  private TopMagazineCampaignFragment target;

  @UiThread
  public TopMagazineCampaignFragment_ViewBinding(TopMagazineCampaignFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type; the quoted string
    // names the field in that message.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.top_magazine_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.top_magazine_gridview, "field 'mGridView'", GridView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.top_magazine_empty_text, "field 'mEmptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopMagazineCampaignFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mGridView = null;
    target.mEmptyText = null;
  }
}
