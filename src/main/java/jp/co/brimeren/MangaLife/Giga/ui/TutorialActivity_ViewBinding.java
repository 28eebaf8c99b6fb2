/*
 * Connects a TutorialActivity's views and callbacks to the layout under a source view, and undoes
 * that link on unbind. The constructor looks up each required view, stores it in the activity's
 * fields, and attaches listeners that forward page selections and button clicks to the activity's
 * handler methods. The private view fields keep the views that received listeners so that unbind
 * can detach those listeners later. Unbind may run only once per binding, and afterwards the
 * activity's view fields are null.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.view.ViewPagerIndicator;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View tutorialViewpagerView;

  private ViewPager.OnPageChangeListener tutorialViewpagerListener;

  private View tutorialPrevButtonView;

  private View tutorialNextButtonView;

  private View tutorialExitButtonView;

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, naming the field and method in
    // its message, so a layout without this id fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.tutorial_viewpager, "field 'mViewPager' and method 'onPageChangeViewpager'");
    target.mViewPager = Utils.castView(view, R.id.tutorial_viewpager, "field 'mViewPager'", ViewPager.class);
    tutorialViewpagerView = view;
    // Only onPageSelected forwards to the activity, passing the newly selected page index; scroll
    // progress and scroll state changes are ignored.
    tutorialViewpagerListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onPageChangeViewpager(p0);
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(tutorialViewpagerListener);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.tutorial_indicator, "field 'mIndicator'", ViewPagerIndicator.class);
    view = Utils.findRequiredView(source, R.id.tutorial_prev_button, "field 'mPrevButton' and method 'onClickPrevButton'");
    target.mPrevButton = Utils.castView(view, R.id.tutorial_prev_button, "field 'mPrevButton'", Button.class);
    tutorialPrevButtonView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap triggers
    // onClickPrevButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrevButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.tutorial_next_button, "field 'mNextButton' and method 'onClickNextButton'");
    target.mNextButton = Utils.castView(view, R.id.tutorial_next_button, "field 'mNextButton'", Button.class);
    tutorialNextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.tutorial_exit_button, "field 'mExitButton' and method 'onClickExitButton'");
    target.mExitButton = Utils.castView(view, R.id.tutorial_exit_button, "field 'mExitButton'", Button.class);
    tutorialExitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExitButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialActivity target = this.target;
    // The target is cleared before anything else, so a second unbind call hits this check and
    // throws instead of touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Fields are nulled and listeners removed so the activity and its views stop referencing this
    // binding. The pager's listener is removed using the same instance that was added at bind
    // time, which is why that instance was kept in a field.
    target.mViewPager = null;
    target.mIndicator = null;
    target.mPrevButton = null;
    target.mNextButton = null;
    target.mExitButton = null;

    ((ViewPager) tutorialViewpagerView).removeOnPageChangeListener(tutorialViewpagerListener);
    tutorialViewpagerListener = null;
    tutorialViewpagerView = null;

    tutorialPrevButtonView.setOnClickListener(null);
    tutorialPrevButtonView = null;
    tutorialNextButtonView.setOnClickListener(null);
    tutorialNextButtonView = null;
    tutorialExitButtonView.setOnClickListener(null);
    tutorialExitButtonView = null;
  }
}
