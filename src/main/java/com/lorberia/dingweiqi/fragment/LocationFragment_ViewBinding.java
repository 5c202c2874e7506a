/*
 * Connects LocationFragment to its layout. The constructor fills the map, status banner, delete
 * icon and status text fields, and fails if any required view is missing or has the wrong type. It
 * then sets debounced click listeners that call messages, track, menu, locate and locationDh. Each
 * clicked view is kept in a field so unbind can detach its listener; unbind also clears the
 * fragment's fields and its own target.
 */
package com.lorberia.dingweiqi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.lorberia.dingweiqi.R;

public class LocationFragment_ViewBinding<T extends LocationFragment> implements Unbinder {
  protected T target;

  /**
   * These five view fields exist only so unbind can remove their listeners.
   */
  private View view2131689765;

  private View view2131689763;

  private View view2131689764;

  private View view2131689762;

  private View view2131689767;

  @UiThread
  public LocationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // mMapView is filled here, so LocationFragment must bind before forwarding onCreate to it.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.ly_device_status = Utils.findRequiredViewAsType(source, R.id.ly_device_status, "field 'ly_device_status'", RelativeLayout.class);
    target.img_delect = Utils.findRequiredViewAsType(source, R.id.img_delect, "field 'img_delect'", ImageView.class);
    target.tv_device_status = Utils.findRequiredViewAsType(source, R.id.tv_device_status, "field 'tv_device_status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_msg, "method 'messages'");
    view2131689765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messages();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tark, "method 'track'");
    view2131689763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.track();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu, "method 'menu'");
    view2131689764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menu();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_loaction, "method 'locate'");
    view2131689762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dh, "method 'locationDh'");
    view2131689767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationDh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mMapView = null;
    target.ly_device_status = null;
    target.img_delect = null;
    target.tv_device_status = null;

    // Listeners are removed so these views no longer reference the fragment after unbinding.
    view2131689765.setOnClickListener(null);
    view2131689765 = null;
    view2131689763.setOnClickListener(null);
    view2131689763 = null;
    view2131689764.setOnClickListener(null);
    view2131689764 = null;
    view2131689762.setOnClickListener(null);
    view2131689762 = null;
    view2131689767.setOnClickListener(null);
    view2131689767 = null;

    this.target = null;
  }
}
