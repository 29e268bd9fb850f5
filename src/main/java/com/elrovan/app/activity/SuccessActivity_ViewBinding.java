/*
 * Assigns SuccessActivity's five bound view fields from the inflated layout and sets them back to
 * null on unbind. Each lookup finds the view by id, casts it to the declared type and names the
 * field in any error. The image field is bound from make_img even though its field name differs.
 * unbind can run once.
 */
package com.elrovan.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fusion.app.R;

public class SuccessActivity_ViewBinding implements Unbinder {
  public SuccessActivity target;

  @UiThread
  public SuccessActivity_ViewBinding(SuccessActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.make_img, "field 'imageView'", ImageView.class);
    target.make_video = Utils.findRequiredViewAsType(source, R.id.make_video, "field 'make_video'", VideoView.class);
    target.ll_save_photo = Utils.findRequiredViewAsType(source, R.id.ll_save_photo, "field 'll_save_photo'", LinearLayout.class);
    target.ll_left_back = Utils.findRequiredViewAsType(source, R.id.ll_left_back, "field 'll_left_back'", LinearLayout.class);
    target.toolbar_name = Utils.findRequiredViewAsType(source, R.id.toolbar_name, "field 'toolbar_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuccessActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is set back to null.
    target.imageView = null;
    target.make_video = null;
    target.ll_save_photo = null;
    target.ll_left_back = null;
    target.toolbar_name = null;
  }
}
