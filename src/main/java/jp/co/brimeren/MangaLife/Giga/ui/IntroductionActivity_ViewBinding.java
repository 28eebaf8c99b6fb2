/*
 * Binds IntroductionActivity's list and refresh views and routes list item clicks to
 * onItemClickListView by position. The list view is kept in its own field so unbind can remove the
 * click listener after clearing the activity's fields.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;

public class IntroductionActivity_ViewBinding implements Unbinder {
  private IntroductionActivity target;

  /**
   * Kept so unbind can detach the listener after the activity's field is nulled.
   */
  private View view2131296408;

  @UiThread
  public IntroductionActivity_ViewBinding(IntroductionActivity target) {
    // Binds against the decor view, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroductionActivity_ViewBinding(final IntroductionActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener, hence the combined description.
    view = Utils.findRequiredView(source, R.id.introduction_list_view, "field 'mListView' and method 'onItemClickListView'");
    target.mListView = Utils.castView(view, R.id.introduction_list_view, "field 'mListView'", ListView.class);
    view2131296408 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is forwarded; the parent view and row id are dropped.
        target.onItemClickListView(position);
      }
    });
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.introduction_refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroductionActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRefresh = null;

    ((AdapterView<?>) view2131296408).setOnItemClickListener(null);
    view2131296408 = null;
  }
}
