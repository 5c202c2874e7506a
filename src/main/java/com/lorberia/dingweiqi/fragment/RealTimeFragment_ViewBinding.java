/*
 * Copies view references from an inflated layout into the fields of a RealTimeFragment, and later
 * clears them. The constructor looks up each view by id and stores it on the target. unbind nulls
 * the same fields and then the stored target, so the two calls must run in that order and unbind
 * may run only once.
 */
package com.lorberia.dingweiqi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

public class RealTimeFragment_ViewBinding<T extends RealTimeFragment> implements Unbinder {
  /**
   * Held from construction until unbind and null afterwards; a null value is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Must run on the UI thread. Each lookup throws if source lacks the id or the view is not of the
   * named class, so a layout that drops or retypes any of these ids fails here rather than at
   * first use.
   */
  @UiThread
  public RealTimeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.layout_speed = Utils.findRequiredViewAsType(source, R.id.layout_speed, "field 'layout_speed'", RelativeLayout.class);
    target.tv_dy = Utils.findRequiredViewAsType(source, R.id.tv_dy, "field 'tv_dy'", TextView.class);
    target.tv_wd = Utils.findRequiredViewAsType(source, R.id.tv_wd, "field 'tv_wd'", TextView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.tv_b = Utils.findRequiredViewAsType(source, R.id.tv_b, "field 'tv_b'", TextView.class);
    target.tv_sy = Utils.findRequiredViewAsType(source, R.id.tv_sy, "field 'tv_sy'", TextView.class);
    target.img_wd = Utils.findRequiredViewAsType(source, R.id.img_wd, "field 'img_wd'", ImageView.class);
    target.img_dy = Utils.findRequiredViewAsType(source, R.id.img_dy, "field 'img_dy'", ImageView.class);
    target.layout_power = Utils.findRequiredViewAsType(source, R.id.layout_power, "field 'layout_power'", RelativeLayout.class);
    target.tv_sydl = Utils.findRequiredViewAsType(source, R.id.tv_sydl, "field 'tv_sydl'", TextView.class);
    target.img_dl_b = Utils.findRequiredViewAsType(source, R.id.img_dl_b, "field 'img_dl_b'", ImageView.class);
    target.img_dl_s = Utils.findRequiredViewAsType(source, R.id.img_dl_s, "field 'img_dl_s'", ImageView.class);
    target.img_dl_g = Utils.findRequiredViewAsType(source, R.id.img_dl_g, "field 'img_dl_g'", ImageView.class);
    target.img_hundreds = Utils.findRequiredViewAsType(source, R.id.img_hundreds, "field 'img_hundreds'", ImageView.class);
    target.img_decade = Utils.findRequiredViewAsType(source, R.id.img_decade, "field 'img_decade'", ImageView.class);
    target.img_units = Utils.findRequiredViewAsType(source, R.id.img_units, "field 'img_units'", ImageView.class);
    target.img_xs = Utils.findRequiredViewAsType(source, R.id.img_xs, "field 'img_xs'", ImageView.class);
    target.img_xxs = Utils.findRequiredViewAsType(source, R.id.img_xxs, "field 'img_xxs'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field assigned in the constructor is cleared here, so a field added there needs a
    // matching line here.
    target.layout_speed = null;
    target.tv_dy = null;
    target.tv_wd = null;
    target.tv_all = null;
    target.tv_b = null;
    target.tv_sy = null;
    target.img_wd = null;
    target.img_dy = null;
    target.layout_power = null;
    target.tv_sydl = null;
    target.img_dl_b = null;
    target.img_dl_s = null;
    target.img_dl_g = null;
    target.img_hundreds = null;
    target.img_decade = null;
    target.img_units = null;
    target.img_xs = null;
    target.img_xxs = null;

    this.target = null;
  }
}
