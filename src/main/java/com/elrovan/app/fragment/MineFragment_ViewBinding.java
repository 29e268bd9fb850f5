/*
 * Connects MineFragment's public view fields to the views in its inflated layout and clears them
 * again. The constructor looks up each of the fourteen ids in source and casts the view to the
 * field's type. ButterKnife's findRequiredViewAsType throws if an id is absent or has the wrong
 * type, naming the field in the message. unbind drops the target reference first and then nulls
 * every field, so only one call succeeds.
 */
package com.elrovan.app.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fusion.app.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run. It doubles as the marker that the bindings are already cleared.
   */
  public MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    // The target is kept so that unbind can later null the same fields it sets here.
    this.target = target;

    target.iv_user_img = Utils.findRequiredViewAsType(source, R.id.iv_user_img, "field 'iv_user_img'", ImageView.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.tv_user = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tv_user'", TextView.class);
    target.tv_vip_name = Utils.findRequiredViewAsType(source, R.id.tv_vip_name, "field 'tv_vip_name'", TextView.class);
    target.tv_vip_date = Utils.findRequiredViewAsType(source, R.id.tv_vip_date, "field 'tv_vip_date'", TextView.class);
    target.ll_mine_look = Utils.findRequiredViewAsType(source, R.id.ll_mine_look, "field 'll_mine_look'", LinearLayout.class);
    target.ll_bind_phone = Utils.findRequiredViewAsType(source, R.id.ll_bind_phone, "field 'll_bind_phone'", LinearLayout.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.ll_about = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'll_about'", LinearLayout.class);
    target.ll_CustomerService = Utils.findRequiredViewAsType(source, R.id.ll_CustomerService, "field 'll_CustomerService'", LinearLayout.class);
    target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    target.fl_ad = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'fl_ad'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind finds target already null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to the views, so they are not held
    // after unbinding.
    target.iv_user_img = null;
    target.iv_vip = null;
    target.tv_user = null;
    target.tv_vip_name = null;
    target.tv_vip_date = null;
    target.ll_mine_look = null;
    target.ll_bind_phone = null;
    target.ll_share = null;
    target.ll_about = null;
    target.ll_CustomerService = null;
    target.ll_coupon = null;
    target.swipeRefreshLayout = null;
    target.tv_account = null;
    target.fl_ad = null;
  }
}
