/*
 * Binds OtherNotificationFragment's checkbox. The constructor finds it by id, stores it in the
 * fragment's field and attaches a listener that passes the new checked state to
 * onCheckedChangedNotificationCb. unbind removes that listener and clears the field, and it throws
 * if called a second time.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;

public class OtherNotificationFragment_ViewBinding implements Unbinder {
  private OtherNotificationFragment target;

  private View notificationCbView;

  @UiThread
  public OtherNotificationFragment_ViewBinding(final OtherNotificationFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.notification_cb, "field 'mNotificationCb' and method 'onCheckedChangedNotificationCb'");
    target.mNotificationCb = Utils.castView(view, R.id.notification_cb, "field 'mNotificationCb'", CheckBox.class);
    notificationCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new state is forwarded; the button argument is ignored.
        target.onCheckedChangedNotificationCb(p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherNotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotificationCb = null;

    ((CompoundButton) notificationCbView).setOnCheckedChangeListener(null);
    notificationCbView = null;
  }
}
