/*
 * Looks up the splash screen's progress bar and console text by id and assigns them to the
 * activity's fields. unbind nulls both fields, and a binder can be unbound only once.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;

/**
 * SplashActivity
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // The lookup root defaults to the decor view, so setContentView must already have run, as it
    // has by the time SplashActivity.onCreate binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has a different type, and
    // the quoted field name is used in its error message.
    target.mWaitProgress = Utils.findRequiredViewAsType(source, R.id.wait_progress, "field 'mWaitProgress'", ProgressBar.class);
    target.mConsoleText = Utils.findRequiredViewAsType(source, R.id.console_text, "field 'mConsoleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWaitProgress = null;
    target.mConsoleText = null;
  }
}
