package com.lorberia.dingweiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

/**
 * Binds LoginActivity's phone and password fields and wires its login, retrieve-password and
 * register controls to the matching methods through debounced click listeners. The three controls
 * are kept in private fields only so unbind can detach their listeners; unbind clears everything
 * and can run only once.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View view2131689705;

  private View view2131689706;

  private View view2131689707;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Binding throws at once if either EditText is missing from the layout or has another type.
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    target.edit_psw = Utils.findRequiredViewAsType(source, R.id.edit_psw, "field 'edit_psw'", EditText.class);
    // The login button is looked up only as a click target, so no field of the activity holds it.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    view2131689705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // A text view works as a clickable link here; it needs no Button type because only
    // findRequiredView is used.
    view = Utils.findRequiredView(source, R.id.tv_retrieve_password, "method 'retrievePassword'");
    view2131689706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retrievePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'register'");
    view2131689707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edit_phone = null;
    target.edit_psw = null;

    // Listeners are removed before the view references are dropped, so the views stop pointing
    // back at the activity.
    view2131689705.setOnClickListener(null);
    view2131689705 = null;
    view2131689706.setOnClickListener(null);
    view2131689706 = null;
    view2131689707.setOnClickListener(null);
    view2131689707 = null;

    this.target = null;
  }
}
