/*
 * Binds FenceActivity's ListView from the inflated layout and clears it on unbind.
 */
package com.lorberia.dingweiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

public class FenceActivity_ViewBinding<T extends FenceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FenceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Binding throws at once if listView_fence is missing from the layout or is not a ListView.
    target.listView_fence = Utils.findRequiredViewAsType(source, R.id.listView_fence, "field 'listView_fence'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind is single-use; calling it after target is cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView_fence = null;

    this.target = null;
  }
}
