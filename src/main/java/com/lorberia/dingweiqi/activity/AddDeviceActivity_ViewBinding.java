/*
 * Connects AddDeviceActivity's device-number field and its scan and bind buttons to the layout,
 * and undoes all of it in unbind. Clicks are debounced, so a rapid second tap is dropped until the
 * first has been handled. The two private view fields hold the buttons so their listeners can be
 * removed later.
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

public class AddDeviceActivity_ViewBinding<T extends AddDeviceActivity> implements Unbinder {
  protected T target;

  private View view2131689712;

  private View view2131689713;

  @UiThread
  public AddDeviceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edit_device_number = Utils.findRequiredViewAsType(source, R.id.edit_device_number, "field 'edit_device_number'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'scan'");
    view2131689712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'bind'");
    view2131689713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bind();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edit_device_number = null;

    // Each button's listener is removed before its reference is dropped, so the button no longer
    // reaches the activity through that listener.
    view2131689712.setOnClickListener(null);
    view2131689712 = null;
    view2131689713.setOnClickListener(null);
    view2131689713 = null;

    this.target = null;
  }
}
