package com.lorberia.dingweiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

/**
 * Binds MyDeviceListActivity's no-device text and its device ListView, then clears both on unbind.
 * Both views are bound together, so the layout must contain both even if only one is shown at a
 * time.
 */
public class MyDeviceListActivity_ViewBinding<T extends MyDeviceListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyDeviceListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_not_device = Utils.findRequiredViewAsType(source, R.id.tv_not_device, "field 'tv_not_device'", TextView.class);
    // Binding throws if the listView id is absent or is not a ListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_not_device = null;
    target.listView = null;

    this.target = null;
  }
}
