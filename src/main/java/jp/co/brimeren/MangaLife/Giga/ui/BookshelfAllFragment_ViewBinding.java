/*
 * Binds the three views of a BookshelfAllFragment, then clears them again. The constructor looks
 * up each view by id under the given root and stores it in the matching fragment field. unbind
 * nulls those fields and forgets the fragment, so each binding can be released only once.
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

public class BookshelfAllFragment_ViewBinding implements Unbinder {
  private BookshelfAllFragment target;

  @UiThread
  public BookshelfAllFragment_ViewBinding(BookshelfAllFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted field name appears in that error.
    target.mBookshelfGrid = Utils.findRequiredViewAsType(source, R.id.bookshelf_grid_view, "field 'mBookshelfGrid'", GridView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.bookshelf_list_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.bookshelf_empty_text, "field 'mEmptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookshelfAllFragment target = this.target;
    // Because target was cleared by the first call, a second unbind throws here instead of
    // silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookshelfGrid = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyText = null;
  }
}
