/*
 * Connects OnlinActivity's four view fields to a root view by id, checking each view's type, and
 * sets them back to null in unbind. The constructor must run before the activity touches those
 * fields, and unbind can succeed only once.
 */
package com.elrovan.app.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fusion.app.R;

public class OnlinActivity_ViewBinding implements Unbinder {
  public OnlinActivity target;

  @UiThread
  public OnlinActivity_ViewBinding(OnlinActivity target, View source) {
    this.target = target;

    target.toolbar_name = Utils.findRequiredViewAsType(source, R.id.toolbar_name, "field 'toolbar_name'", TextView.class);
    target.ll_left_back = Utils.findRequiredViewAsType(source, R.id.ll_left_back, "field 'll_left_back'", LinearLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webview'", WebView.class);
    target.ll_base_tool = Utils.findRequiredViewAsType(source, R.id.ll_base_tool, "field 'll_base_tool'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlinActivity target = this.target;
    // target doubles as the bound flag: it is nulled before the fields, so a repeated unbind is
    // caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_name = null;
    target.ll_left_back = null;
    target.webview = null;
    target.ll_base_tool = null;
  }
}
