/*
 * Binds CouPonActivity's annotated view fields by looking up each id in the given source view and
 * assigning the result to the activity's public fields. Utils.findRequiredViewAsType throws with
 * the quoted field description when an id is missing or has the wrong type, so a layout without
 * any one of these ids fails at construction. unbind clears the same fields and can succeed only
 * once per binding.
 */
package com.elrovan.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fusion.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CouPonActivity_ViewBinding implements Unbinder {
  public CouPonActivity target;

  @UiThread
  public CouPonActivity_ViewBinding(CouPonActivity target, View source) {
    this.target = target;

    target.toolbar_name = Utils.findRequiredViewAsType(source, R.id.toolbar_name, "field 'toolbar_name'", TextView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.tv_used = Utils.findRequiredViewAsType(source, R.id.tv_used, "field 'tv_used'", TextView.class);
    target.iv_all = Utils.findRequiredViewAsType(source, R.id.iv_all, "field 'iv_all'", ImageView.class);
    target.iv_used = Utils.findRequiredViewAsType(source, R.id.iv_used, "field 'iv_used'", ImageView.class);
    target.ll_left_back = Utils.findRequiredViewAsType(source, R.id.ll_left_back, "field 'll_left_back'", LinearLayout.class);
    target.ll_all = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
    target.ll_used = Utils.findRequiredViewAsType(source, R.id.ll_used, "field 'll_used'", LinearLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.recycler_coupon = Utils.findRequiredViewAsType(source, R.id.recycler_coupon, "field 'recycler_coupon'", RecyclerView.class);
    target.recycler_order = Utils.findRequiredViewAsType(source, R.id.recycler_order, "field 'recycler_order'", RecyclerView.class);
    // The id refreshLayout is stored in the field swipeRefreshLayout; the field description names
    // the field, not the id.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouPonActivity target = this.target;
    // target is cleared before the fields are, so a second unbind call sees null and throws
    // IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops each view reference so the activity no longer points at the released layout.
    target.toolbar_name = null;
    target.tv_all = null;
    target.tv_used = null;
    target.iv_all = null;
    target.iv_used = null;
    target.ll_left_back = null;
    target.ll_all = null;
    target.ll_used = null;
    target.ll_empty = null;
    target.recycler_coupon = null;
    target.recycler_order = null;
    target.swipeRefreshLayout = null;
  }
}
