/*
 * Binds RechargeActivity's nine @BindView fields for ButterKnife. The constructor looks up each id
 * in the inflated source view, casts it to the declared type and stores it on the target. unbind
 * nulls those fields and clears target, so it can run only once. No click listeners are set here.
 */
package com.lorberia.dingweiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  protected T target;

  @UiThread
  public RechargeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The resource id tv_deviceid maps to the field tv_device_id; the quoted string names that
    // field in the error thrown when the view is missing.
    target.tv_device_id = Utils.findRequiredViewAsType(source, R.id.tv_deviceid, "field 'tv_device_id'", TextView.class);
    target.tv_flow = Utils.findRequiredViewAsType(source, R.id.tv_flow, "field 'tv_flow'", TextView.class);
    target.tv_pe = Utils.findRequiredViewAsType(source, R.id.tv_pe, "field 'tv_pe'", TextView.class);
    target.tv_yy = Utils.findRequiredViewAsType(source, R.id.tv_yy, "field 'tv_yy'", TextView.class);
    target.tv_sy = Utils.findRequiredViewAsType(source, R.id.tv_sy, "field 'tv_sy'", TextView.class);
    target.tv_sytc = Utils.findRequiredViewAsType(source, R.id.tv_sytc, "field 'tv_sytc'", TextView.class);
    target.layout_item1 = Utils.findRequiredViewAsType(source, R.id.layout_item1, "field 'layout_item1'", LinearLayout.class);
    target.layout_item2 = Utils.findRequiredViewAsType(source, R.id.layout_item2, "field 'layout_item2'", LinearLayout.class);
    // layout_item3 is looked up as a TextView; the cast fails if the layout's view with that id is
    // not one.
    target.layout_item3 = Utils.findRequiredViewAsType(source, R.id.layout_item3, "field 'layout_item3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_device_id = null;
    target.tv_flow = null;
    target.tv_pe = null;
    target.tv_yy = null;
    target.tv_sy = null;
    target.tv_sytc = null;
    target.layout_item1 = null;
    target.layout_item2 = null;
    target.layout_item3 = null;

    // Dropping the target reference lets the activity be collected while this binder lives on.
    this.target = null;
  }
}
