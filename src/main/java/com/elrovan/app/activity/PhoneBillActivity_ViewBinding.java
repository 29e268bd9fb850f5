/*
 * Connects PhoneBillActivity's eight view fields to a root view and releases them in unbind. Each
 * lookup goes through Utils.findRequiredViewAsType, which fails with a message naming the field
 * when the id is missing or of another type, so the layout must hold all eight ids. After unbind
 * the activity's fields are null, and any later code that reads them gets null.
 */
package com.elrovan.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fusion.app.R;

public class PhoneBillActivity_ViewBinding implements Unbinder {
  public PhoneBillActivity target;

  @UiThread
  public PhoneBillActivity_ViewBinding(PhoneBillActivity target, View source) {
    // The activity is kept so unbind clears this same instance.
    this.target = target;

    target.toolbar_name = Utils.findRequiredViewAsType(source, R.id.toolbar_name, "field 'toolbar_name'", TextView.class);
    target.ll_left_back = Utils.findRequiredViewAsType(source, R.id.ll_left_back, "field 'll_left_back'", LinearLayout.class);
    target.ll_buy = Utils.findRequiredViewAsType(source, R.id.ll_buy, "field 'll_buy'", LinearLayout.class);
    target.tv_details = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tv_details'", TextView.class);
    target.tv_comprice = Utils.findRequiredViewAsType(source, R.id.tv_comprice, "field 'tv_comprice'", TextView.class);
    target.user_phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'user_phone'", EditText.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recycler2 = Utils.findRequiredViewAsType(source, R.id.recycler2, "field 'recycler2'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneBillActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as cleared, so a second unbind throws instead of
    // running again.
    this.target = null;

    target.toolbar_name = null;
    target.ll_left_back = null;
    target.ll_buy = null;
    target.tv_details = null;
    target.tv_comprice = null;
    target.user_phone = null;
    target.recycler = null;
    target.recycler2 = null;
  }
}
