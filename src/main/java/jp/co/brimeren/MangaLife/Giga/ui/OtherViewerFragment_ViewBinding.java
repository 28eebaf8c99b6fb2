/*
 * Binds OtherViewerFragment's four checkboxes. For each one, the constructor finds the view by id,
 * stores it in the fragment's field, keeps its own reference and attaches a listener that passes
 * the new checked state to that box's handler. unbind clears the four fields first, then detaches
 * each listener and drops its reference, so the old views no longer call into the fragment. The
 * fragment is held in target until unbind, and a second unbind throws.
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

public class OtherViewerFragment_ViewBinding implements Unbinder {
  private OtherViewerFragment target;

  private View volumeCbView;
  private View scaleSupportCbView;
  private View hardwareAcceleratedCbView;
  private View longTapJumpCbView;

  @UiThread
  public OtherViewerFragment_ViewBinding(final OtherViewerFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, and the description string names the field and
    // handler in that error.
    view = Utils.findRequiredView(source, R.id.volume_cb, "field 'mVolumeCb' and method 'onCheckedChangedVolumeCb'");
    // castView checks that the found view is a CheckBox before it is assigned.
    target.mVolumeCb = Utils.castView(view, R.id.volume_cb, "field 'mVolumeCb'", CheckBox.class);
    volumeCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Each listener forwards only the new checked state and ignores the button argument.
        target.onCheckedChangedVolumeCb(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.scale_support_cb, "field 'mScaleSupportCb' and method 'onCheckedChangedScaleSupportCb'");
    target.mScaleSupportCb = Utils.castView(view, R.id.scale_support_cb, "field 'mScaleSupportCb'", CheckBox.class);
    scaleSupportCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedScaleSupportCb(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.hardware_accelerated_cb, "field 'mHardwareAcceleratedCb' and method 'onCheckedChangedHardwareAcceleratedCb'");
    target.mHardwareAcceleratedCb = Utils.castView(view, R.id.hardware_accelerated_cb, "field 'mHardwareAcceleratedCb'", CheckBox.class);
    hardwareAcceleratedCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedHardwareAcceleratedCb(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.long_tap_jump_cb, "field 'mLongTapJumpCb' and method 'onCheckedChangedLongTapJumpCb'");
    target.mLongTapJumpCb = Utils.castView(view, R.id.long_tap_jump_cb, "field 'mLongTapJumpCb'", CheckBox.class);
    longTapJumpCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedLongTapJumpCb(p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherViewerFragment target = this.target;
    // target is null only after an earlier unbind, so this guard makes unbind a once-only call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVolumeCb = null;
    target.mScaleSupportCb = null;
    target.mHardwareAcceleratedCb = null;
    target.mLongTapJumpCb = null;

    ((CompoundButton) volumeCbView).setOnCheckedChangeListener(null);
    volumeCbView = null;
    ((CompoundButton) scaleSupportCbView).setOnCheckedChangeListener(null);
    scaleSupportCbView = null;
    ((CompoundButton) hardwareAcceleratedCbView).setOnCheckedChangeListener(null);
    hardwareAcceleratedCbView = null;
    ((CompoundButton) longTapJumpCbView).setOnCheckedChangeListener(null);
    longTapJumpCbView = null;
  }
}
