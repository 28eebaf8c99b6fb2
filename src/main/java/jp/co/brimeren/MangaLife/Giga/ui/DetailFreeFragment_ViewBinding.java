/*
 * Links DetailFreeFragment's @BindView fields to views in the inflated layout by id, and routes
 * taps on the Read first button to OnClickReadFirstButton. unbind reverses this by nulling every
 * field and removing the click listener. Because of that, code running after onDestroyView sees
 * null views, which setRefreshStatus checks for.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;

public class DetailFreeFragment_ViewBinding implements Unbinder {
  private DetailFreeFragment target;

  /**
   * Holds the button view so unbind can remove its click listener after the target fields are
   * nulled.
   */
  private View view2131296480;

  @UiThread
  public DetailFreeFragment_ViewBinding(final DetailFreeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or is the wrong type, so
    // a layout change that drops a view fails here.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.detail_free_app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.detail_free_toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.detail_free_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mTitleImage = Utils.findRequiredViewAsType(source, R.id.title_image, "field 'mTitleImage'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitleText'", TextView.class);
    target.mAuthorText = Utils.findRequiredViewAsType(source, R.id.author_text, "field 'mAuthorText'", TextView.class);
    target.mPrText = Utils.findRequiredViewAsType(source, R.id.pr_text, "field 'mPrText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.read_first_button, "field 'mReadFirstButton' and method 'OnClickReadFirstButton'");
    target.mReadFirstButton = Utils.castView(view, R.id.read_first_button, "field 'mReadFirstButton'", Button.class);
    view2131296480 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap opens the viewer only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickReadFirstButton();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.detail_free_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailFreeFragment target = this.target;
    // Unbinding twice throws; the fragment calls unbind once, from onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used, so any later unbind call fails at the
    // check above.
    this.target = null;

    target.mAppBarLayout = null;
    target.mToolbarLayout = null;
    target.mRefresh = null;
    target.mTitleImage = null;
    target.mTitleText = null;
    target.mAuthorText = null;
    target.mPrText = null;
    target.mReadFirstButton = null;
    target.mRecyclerView = null;

    view2131296480.setOnClickListener(null);
    view2131296480 = null;
  }
}
