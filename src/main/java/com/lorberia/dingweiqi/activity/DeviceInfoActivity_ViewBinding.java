/*
 * Connects a DeviceInfoActivity to views found under a given root: the constructor assigns its
 * seven TextView fields and attaches click listeners that call editDeviceName, activateDevice and
 * unbindDevice, while unbind reverses all of it. The three view fields keep the clickable views so
 * unbind can detach their listeners.
 */
package com.lorberia.dingweiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

public class DeviceInfoActivity_ViewBinding<T extends DeviceInfoActivity> implements Unbinder {
    /**
     * Nulled at the end of unbind, which is how a second unbind call is detected.
     */
    protected T target;

    private View view2131689604;

    private View view2131689644;

    private View view2131689643;

    @UiThread
    public DeviceInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tv_device_imei = Utils.findRequiredViewAsType(source, R.id.tv_device_imei, "field 'tv_device_imei'", TextView.class);
        // edit_device_name is looked up once, then cast and kept as view2131689604, because the
        // same view is both a field and a click target; btn_activate is handled the same way.
        View view = Utils.findRequiredView(source, R.id.edit_device_name, "field 'edit_device_name' and method 'editDeviceName'");
        target.edit_device_name = Utils.castView(view, R.id.edit_device_name, "field 'edit_device_name'", TextView.class);
        view2131689604 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editDeviceName();
            }
        });
        target.tv_battery_number = Utils.findRequiredViewAsType(source, R.id.tv_battery_number, "field 'tv_battery_number'", TextView.class);
        target.tv_loaction_time = Utils.findRequiredViewAsType(source, R.id.tv_loaction_time, "field 'tv_loaction_time'", TextView.class);
        target.tv_location_type = Utils.findRequiredViewAsType(source, R.id.tv_location_type, "field 'tv_location_type'", TextView.class);
        target.tv_latitude = Utils.findRequiredViewAsType(source, R.id.tv_latitude, "field 'tv_latitude'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_activate, "field 'btn_activate' and method 'activateDevice'");
        target.btn_activate = Utils.castView(view, R.id.btn_activate, "field 'btn_activate'", TextView.class);
        view2131689644 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.activateDevice();
            }
        });
        // btn_unbind is only a click target, not a field, so it is found but never cast.
        view = Utils.findRequiredView(source, R.id.btn_unbind, "method 'unbindDevice'");
        view2131689643 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.unbindDevice();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_device_imei = null;
        target.edit_device_name = null;
        target.tv_battery_number = null;
        target.tv_loaction_time = null;
        target.tv_location_type = null;
        target.tv_latitude = null;
        target.btn_activate = null;

        // Listeners are removed before the references are dropped so the views stop calling into
        // the activity.
        view2131689604.setOnClickListener(null);
        view2131689604 = null;
        view2131689644.setOnClickListener(null);
        view2131689644 = null;
        view2131689643.setOnClickListener(null);
        view2131689643 = null;

        this.target = null;
    }
}
