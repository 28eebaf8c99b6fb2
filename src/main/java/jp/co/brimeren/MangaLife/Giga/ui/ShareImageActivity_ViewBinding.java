/*
 * Binds the activity's crop view by id and releases it again. The constructor looks up the crop
 * view in the source view and assigns it to mCropImageView, and unbind nulls that field; after
 * that the binder cannot be used again.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.view.CropImageView;

public class ShareImageActivity_ViewBinding implements Unbinder {
  private ShareImageActivity target;

  @UiThread
  public ShareImageActivity_ViewBinding(ShareImageActivity target) {
    // With no source given, the lookup runs against the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareImageActivity_ViewBinding(ShareImageActivity target, View source) {
    this.target = target;

    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image_view, "field 'mCropImageView'", CropImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareImageActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropImageView = null;
  }
}
