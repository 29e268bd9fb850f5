/*
 * Connects EffectsFragment's three annotated view fields to the views with matching ids in an
 * inflated layout, and clears them again on unbind. A missing or wrongly typed view makes the
 * lookup throw at bind time.
 */
package com.elrovan.app.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fusion.app.R;
import com.google.android.material.tabs.TabLayout;

/**
 * 特效
 */
public class EffectsFragment_ViewBinding implements Unbinder {
  public EffectsFragment target;

  @UiThread
  public EffectsFragment_ViewBinding(EffectsFragment target, View source) {
    this.target = target;

    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.recycler_banner = Utils.findRequiredViewAsType(source, R.id.recycler_banner, "field 'recycler_banner'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectsFragment target = this.target;
    // The target is cleared on the first unbind, so any further call throws here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_layout = null;
    target.view_pager = null;
    target.recycler_banner = null;
  }
}
