/*
 * Connects a ViewerActivity's reader views and click handlers to the layout found under a source
 * view. The constructor resolves every required view, fills the activity's view fields, and
 * attaches debounced click listeners that call the activity's handler methods. Four views are kept
 * in private fields only because they carry listeners that unbind must remove; root_view and the
 * two tutorial OK texts are bound for a method only and get no activity field. unbind clears the
 * fields and listeners, and it throws if called a second time.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.view.ReadingViewPager;

public class ViewerActivity_ViewBinding implements Unbinder {
  private ViewerActivity target;

  private View contentsButtonView;

  private View rootView;

  private View tutorialShareOkTextView;

  private View tutorialSwipeOkTextView;

  @UiThread
  public ViewerActivity_ViewBinding(ViewerActivity target) {
    // Searches from the window's decor view, so setContentView must have run before this binding
    // is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewerActivity_ViewBinding(final ViewerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the view and casts it, throwing if the id is missing or
    // the view is not a ReadingViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ReadingViewPager.class);
    target.mPageJumpSeek = Utils.findRequiredViewAsType(source, R.id.page_jump_seek, "field 'mPageJumpSeek'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.contents_button, "field 'mContentsButton' and method 'onClickContentsButton'");
    target.mContentsButton = Utils.castView(view, R.id.contents_button, "field 'mContentsButton'", Button.class);
    contentsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContentsButton();
      }
    });
    target.mFooterText = Utils.findRequiredViewAsType(source, R.id.footer_text, "field 'mFooterText'", TextView.class);
    target.mFooter = Utils.findRequiredViewAsType(source, R.id.footer, "field 'mFooter'", RelativeLayout.class);
    target.mTutorialContainer = Utils.findRequiredViewAsType(source, R.id.tutorial_container, "field 'mTutorialContainer'", RelativeLayout.class);
    target.mTutorialSwipe = Utils.findRequiredViewAsType(source, R.id.tutorial_swipe, "field 'mTutorialSwipe'", RelativeLayout.class);
    target.mTutorialShare = Utils.findRequiredViewAsType(source, R.id.tutorial_share, "field 'mTutorialShare'", LinearLayout.class);
    // The click handler is attached to root_view rather than to the pager, so taps on the root
    // view are what reach onClickViewPager.
    view = Utils.findRequiredView(source, R.id.root_view, "method 'onClickViewPager'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewPager();
      }
    });
    view = Utils.findRequiredView(source, R.id.tutorial_share_ok_text, "method 'onClickTutorialShareOkText'");
    tutorialShareOkTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTutorialShareOkText();
      }
    });
    view = Utils.findRequiredView(source, R.id.tutorial_swipe_ok_text, "method 'onClickTutorialSwipeOkText'");
    tutorialSwipeOkTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTutorialSwipeOkText();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target first makes a repeat unbind throw at the check above. The listener
    // removals below make the views drop this binding's anonymous listeners, which hold the
    // activity.
    this.target = null;

    target.mViewPager = null;
    target.mPageJumpSeek = null;
    target.mContentsButton = null;
    target.mFooterText = null;
    target.mFooter = null;
    target.mTutorialContainer = null;
    target.mTutorialSwipe = null;
    target.mTutorialShare = null;

    contentsButtonView.setOnClickListener(null);
    contentsButtonView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    tutorialShareOkTextView.setOnClickListener(null);
    tutorialShareOkTextView = null;
    tutorialSwipeOkTextView.setOnClickListener(null);
    tutorialSwipeOkTextView = null;
  }
}
