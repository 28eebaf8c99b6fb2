/*
 * Connects DownloadProgressDialog to its inflated layout. The constructor finds the progress bar
 * and the two buttons in source, stores the progress bar in the target's field, and gives each
 * button a click listener that calls the matching handler on the target. unbind undoes all of this
 * and clears the target reference, so the binding can be undone only once.
 */
package jp.co.brimeren.MangaLife.Giga.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;

public class DownloadProgressDialog_ViewBinding implements Unbinder {
  private DownloadProgressDialog target;

  private View view2131296370;

  private View view2131296371;

  @UiThread
  public DownloadProgressDialog_ViewBinding(final DownloadProgressDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no such view; the text names the field in that error.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'mProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.download_background_button, "method 'onClickBackgroundButton'");
    view2131296370 = view;
    // The debouncing listener drops clicks that come in quick succession, which keeps a double tap
    // from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackgroundButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_cancel_button, "method 'onClickCancelButton'");
    view2131296371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadProgressDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;

    // Removing the listeners stops the views from holding the dialog through the anonymous
    // classes.
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
  }
}
