/*
 * Binds FortifyActivity's RadioGroup from the inflated layout and nulls it on unbind.
 */
package com.lorberia.dingweiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

public class FortifyActivity_ViewBinding<T extends FortifyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FortifyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Binding fails immediately if the radio_group id is absent or is not a RadioGroup.
    target.radio_group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radio_group'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radio_group = null;

    this.target = null;
  }
}
