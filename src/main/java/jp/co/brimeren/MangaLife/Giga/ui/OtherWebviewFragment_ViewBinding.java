/*
 * Binds the WebView and ProgressBar of an OtherWebviewFragment from its layout with Butter Knife
 * and clears both fields again on unbind.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;

public class OtherWebviewFragment_ViewBinding implements Unbinder {
  private OtherWebviewFragment target;

  @UiThread
  public OtherWebviewFragment_ViewBinding(OtherWebviewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherWebviewFragment target = this.target;
    // A second unbind() throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgress = null;
  }
}
