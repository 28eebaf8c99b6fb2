/*
 * Binds the detail fragment's nine view fields to views in its inflated layout and clears them
 * again on unbind. The constructor looks up each id in the source view, casts it to the field's
 * type and assigns it, in layout-field order. ButterKnife's findRequiredViewAsType fails with an
 * error naming the field if the view is missing or of another type, so a layout without one of
 * these ids cannot be bound. unbind nulls every field and can run only once.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;

public class DetailDocumentFragment_ViewBinding implements Unbinder {
  private DetailDocumentFragment target;

  @UiThread
  public DetailDocumentFragment_ViewBinding(DetailDocumentFragment target, View source) {
    this.target = target;

    // The quoted field names are used only in the error message when a lookup fails.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.detail_document_app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.detail_document_toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.detail_document_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mTitleImage = Utils.findRequiredViewAsType(source, R.id.title_image, "field 'mTitleImage'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mAuthorText = Utils.findRequiredViewAsType(source, R.id.author_text, "field 'mAuthorText'", TextView.class);
    target.mPrText = Utils.findRequiredViewAsType(source, R.id.pr_text, "field 'mPrText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.detail_documenet_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.detail_documenet_recycler_empty, "field 'mEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailDocumentFragment target = this.target;
    // A second unbind throws instead of silently passing, because the target has already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views to the garbage collector; fragment code run after this
    // must check them for null, as setRefreshStatus does.
    target.mAppBarLayout = null;
    target.mToolbarLayout = null;
    target.mRefresh = null;
    target.mTitleImage = null;
    target.mTitleText = null;
    target.mAuthorText = null;
    target.mPrText = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
