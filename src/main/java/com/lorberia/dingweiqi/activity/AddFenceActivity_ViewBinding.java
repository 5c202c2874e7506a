/*
 * Assigns AddFenceActivity's seek bar, map view, text-move layout, address text and name field
 * from the inflated layout, and nulls them all on unbind. No click handlers are attached here.
 */
package com.lorberia.dingweiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.ui.TextMoveLayout;

public class AddFenceActivity_ViewBinding<T extends AddFenceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddFenceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    // The mapView field is bound from the id map, so the field name and the layout id differ. A
    // view at that id that is not a MapView throws.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    // The custom TextMoveLayout is bound by type like the others, so the layout must declare that
    // exact class or a subclass.
    target.textMoveLayout = Utils.findRequiredViewAsType(source, R.id.textLayout, "field 'textMoveLayout'", TextMoveLayout.class);
    target.tv_fence_address = Utils.findRequiredViewAsType(source, R.id.tv_fence_address, "field 'tv_fence_address'", TextView.class);
    target.edit_fence_name = Utils.findRequiredViewAsType(source, R.id.edit_fence_name, "field 'edit_fence_name'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once; the second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.seekbar = null;
    target.mapView = null;
    target.textMoveLayout = null;
    target.tv_fence_address = null;
    target.edit_fence_name = null;

    this.target = null;
  }
}
