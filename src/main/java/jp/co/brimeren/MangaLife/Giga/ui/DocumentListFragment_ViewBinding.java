/*
 * Ties DocumentListFragment's annotated fields to views of one inflated layout, from the
 * ButterKnife.bind call in onCreateView until the unbind call in onDestroyView. The list view is
 * also held in view2131296364, so unbind can still detach the click listener after clearing the
 * fragment's own field.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;

/**
 * Binds the three views of the fragment and forwards list item clicks to
 * onItemClickDocumentList. A missing required view id throws while binding.
 */
public class DocumentListFragment_ViewBinding implements Unbinder {
  private DocumentListFragment target;

  private View view2131296364;

  @UiThread
  public DocumentListFragment_ViewBinding(final DocumentListFragment target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.document_list_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.document_list, "field 'mDocumentList' and method 'onItemClickDocumentList'");
    target.mDocumentList = Utils.castView(view, R.id.document_list, "field 'mDocumentList'", ListView.class);
    view2131296364 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the parent, row view and row id are dropped.
        target.onItemClickDocumentList(p2);
      }
    });
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.document_list_empty_text, "field 'mEmptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentListFragment target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which is why code posted to run later must
    // check them.
    target.mSwipeRefreshLayout = null;
    target.mDocumentList = null;
    target.mEmptyText = null;

    ((AdapterView<?>) view2131296364).setOnItemClickListener(null);
    view2131296364 = null;
  }
}
