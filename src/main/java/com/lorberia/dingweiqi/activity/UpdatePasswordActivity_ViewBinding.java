/*
 * Connects UpdatePasswordActivity to its layout. The constructor looks up the two password fields
 * and the submit button in the given view and routes button clicks to submit; unbind drops all of
 * those references again.
 */
package com.lorberia.dingweiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

public class UpdatePasswordActivity_ViewBinding<T extends UpdatePasswordActivity> implements Unbinder {
  protected T target;

  private View btnSubmitView;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The required-view lookups throw if the id is missing or has the wrong type, and the message
    // names the field.
    target.edit_psw = Utils.findRequiredViewAsType(source, R.id.edit_psw, "field 'edit_psw'", EditText.class);
    target.edit_new_psw = Utils.findRequiredViewAsType(source, R.id.edit_new_psw, "field 'edit_new_psw'", EditText.class);
    btnSubmitView = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    // The debouncing listener drops clicks that arrive in quick succession, so one tap triggers
    // only one submit.
    btnSubmitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edit_psw = null;
    target.edit_new_psw = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    this.target = null;
  }
}
