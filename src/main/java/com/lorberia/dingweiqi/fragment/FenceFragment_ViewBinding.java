/*
 * Binds FenceFragment's views to the inflated layout. The constructor looks up the fence list and
 * the empty-state text by id, and fails if either view is missing or has the wrong type. It then
 * wires the add button to addFence through a debounced click listener. unbind reverses this by
 * clearing the fragment's fields and the button's listener, and a second call throws.
 */
package com.lorberia.dingweiqi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

public class FenceFragment_ViewBinding<T extends FenceFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach this button's click listener.
   */
  private View view2131689649;

  @UiThread
  public FenceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.listView_fence = Utils.findRequiredViewAsType(source, R.id.listView_fence, "field 'listView_fence'", ListView.class);
    target.img_not_fence = Utils.findRequiredViewAsType(source, R.id.img_not_fence, "field 'img_not_fence'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_fence, "method 'addFence'");
    view2131689649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFence();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.listView_fence = null;
    target.img_not_fence = null;

    view2131689649.setOnClickListener(null);
    view2131689649 = null;

    this.target = null;
  }
}
