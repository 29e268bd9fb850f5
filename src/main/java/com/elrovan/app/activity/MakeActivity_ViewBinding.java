/*
 * Binds MakeActivity's four annotated views from the source view by id through
 * Utils.findRequiredViewAsType. A missing or wrongly typed view makes that call throw with the
 * quoted field description. The id iv_img is bound to the field make_img. unbind clears these
 * fields once, and a repeat call throws IllegalStateException.
 */
package com.elrovan.app.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fusion.app.R;

public class MakeActivity_ViewBinding implements Unbinder {
  public MakeActivity target;

  @UiThread
  public MakeActivity_ViewBinding(MakeActivity target, View source) {
    this.target = target;

    target.make_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'make_img'", ImageView.class);
    target.ll_left_back = Utils.findRequiredViewAsType(source, R.id.ll_left_back, "field 'll_left_back'", LinearLayout.class);
    target.toolbar_name = Utils.findRequiredViewAsType(source, R.id.toolbar_name, "field 'toolbar_name'", TextView.class);
    target.fl_ad = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'fl_ad'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.make_img = null;
    target.ll_left_back = null;
    target.toolbar_name = null;
    target.fl_ad = null;
  }
}
