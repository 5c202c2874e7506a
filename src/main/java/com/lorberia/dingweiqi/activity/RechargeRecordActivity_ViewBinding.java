package com.lorberia.dingweiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

/**
 * Binds RechargeRecordActivity's tab RadioGroup from the inflated layout and nulls it on unbind.
 */
public class RechargeRecordActivity_ViewBinding<T extends RechargeRecordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RechargeRecordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The rgs field is bound from the id tabs_rg; a missing or non-RadioGroup view throws.
    target.rgs = Utils.findRequiredViewAsType(source, R.id.tabs_rg, "field 'rgs'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rgs = null;

    this.target = null;
  }
}
