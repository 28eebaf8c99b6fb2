/*
 * Binds the grid, refresh layout and empty text of a BookshelfDownloadedFragment, then clears
 * them. The constructor resolves each required view by id and writes it into the fragment's field.
 * unbind nulls them, which the fragment's posted runnables check before touching the refresh
 * layout or grid.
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

public class BookshelfDownloadedFragment_ViewBinding implements Unbinder {
  private BookshelfDownloadedFragment target;

  @UiThread
  public BookshelfDownloadedFragment_ViewBinding(BookshelfDownloadedFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view type does not match.
    target.mBookshelfGrid = Utils.findRequiredViewAsType(source, R.id.bookshelf_grid_view, "field 'mBookshelfGrid'", GridView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.bookshelf_list_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.bookshelf_empty_text, "field 'mEmptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookshelfDownloadedFragment target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookshelfGrid = null;
    target.mSwipeRefreshLayout = null;
    target.mEmptyText = null;
  }
}
