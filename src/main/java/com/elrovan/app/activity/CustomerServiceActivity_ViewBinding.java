/*
 * Binds CustomerServiceActivity's nine annotated view fields by looking up each id in the given
 * source view with Utils.findRequiredViewAsType. That call throws with the quoted field
 * description when an id is missing or has the wrong type, so the layout must contain every one of
 * these ids. unbind then nulls the same nine fields.
 */
package com.elrovan.app.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fusion.app.R;

public class CustomerServiceActivity_ViewBinding implements Unbinder {
  public CustomerServiceActivity target;

  @UiThread
  public CustomerServiceActivity_ViewBinding(CustomerServiceActivity target, View source) {
    this.target = target;

    target.toolbar_name = Utils.findRequiredViewAsType(source, R.id.toolbar_name, "field 'toolbar_name'", TextView.class);
    target.tv_tel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tv_tel'", TextView.class);
    target.ll_left_back = Utils.findRequiredViewAsType(source, R.id.ll_left_back, "field 'll_left_back'", LinearLayout.class);
    target.fl_banner = Utils.findRequiredViewAsType(source, R.id.fl_banner, "field 'fl_banner'", FrameLayout.class);
    target.fl_ads = Utils.findRequiredViewAsType(source, R.id.fl_ads, "field 'fl_ads'", FrameLayout.class);
    target.ll_online = Utils.findRequiredViewAsType(source, R.id.ll_online, "field 'll_online'", LinearLayout.class);
    target.ll_call = Utils.findRequiredViewAsType(source, R.id.ll_call, "field 'll_call'", LinearLayout.class);
    target.ll_base_tool = Utils.findRequiredViewAsType(source, R.id.ll_base_tool, "field 'll_base_tool'", LinearLayout.class);
    target.cds = Utils.findRequiredViewAsType(source, R.id.cds, "field 'cds'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerServiceActivity target = this.target;
    // The binding allows one unbind. target is nulled before the fields, so a repeat call finds
    // null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is reset here, so the activity keeps no references to the
    // old views.
    target.toolbar_name = null;
    target.tv_tel = null;
    target.ll_left_back = null;
    target.fl_banner = null;
    target.fl_ads = null;
    target.ll_online = null;
    target.ll_call = null;
    target.ll_base_tool = null;
    target.cds = null;
  }
}
