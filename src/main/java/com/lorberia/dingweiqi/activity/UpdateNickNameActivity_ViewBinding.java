package com.lorberia.dingweiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

/**
 * Binds UpdateNickNameActivity's name EditText from the inflated layout and clears it on unbind.
 */
public class UpdateNickNameActivity_ViewBinding<T extends UpdateNickNameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UpdateNickNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Binding throws at once if edit_update_name is missing or is not an EditText.
    target.edit_update_name = Utils.findRequiredViewAsType(source, R.id.edit_update_name, "field 'edit_update_name'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edit_update_name = null;

    this.target = null;
  }
}
