/*
 * ButterKnife binding that finds list_view in the given root view and assigns it to the fragment's
 * field. unbind nulls that field and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.lorberia.dingweiqi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

public class MonthlyBillFragment_ViewBinding<T extends MonthlyBillFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MonthlyBillFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no list_view or it is not a ListView, naming the field in the
    // message.
    target.list_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'list_view'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list_view = null;

    this.target = null;
  }
}
