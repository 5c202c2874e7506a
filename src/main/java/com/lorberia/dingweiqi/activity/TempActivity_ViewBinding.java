package com.lorberia.dingweiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

/**
 * Binds TempActivity's tab RadioGroup from the inflated layout and nulls it on unbind.
 */
public class TempActivity_ViewBinding<T extends TempActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TempActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The rgs field comes from the tabs_rg id and must be a RadioGroup, or binding throws.
    target.rgs = Utils.findRequiredViewAsType(source, R.id.tabs_rg, "field 'rgs'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once; repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rgs = null;

    this.target = null;
  }
}
