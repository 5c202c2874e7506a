/*
 * Fills and clears AddFenceInfoActivity's four radio fields by view id; ButterKnife.bind in
 * AddFenceInfoActivity.setContentView uses this class. The constructor assigns each field from the
 * inflated root view, and unbind sets the fields and the stored target to null.
 */
package com.lorberia.dingweiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

public class AddFenceInfoActivity_ViewBinding<T extends AddFenceInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddFenceInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.radio_group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radio_group'", RadioGroup.class);
    target.radio_into = Utils.findRequiredViewAsType(source, R.id.radio_into, "field 'radio_into'", RadioButton.class);
    target.radio_out = Utils.findRequiredViewAsType(source, R.id.radio_out, "field 'radio_out'", RadioButton.class);
    target.radio_into_out = Utils.findRequiredViewAsType(source, R.id.radio_into_out, "field 'radio_into_out'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radio_group = null;
    target.radio_into = null;
    target.radio_out = null;
    target.radio_into_out = null;

    this.target = null;
  }
}
