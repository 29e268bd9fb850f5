/*
 * Binds MainActivity's bottom navigation view from the inflated layout and clears the reference
 * again on unbind.
 */
package com.elrovan.app;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fusion.app.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if nav_btn is missing from the layout or has another type.
    target.nav_btn = Utils.findRequiredViewAsType(source, R.id.nav_btn, "field 'nav_btn'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nav_btn = null;
  }
}
