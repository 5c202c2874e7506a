package com.lorberia.dingweiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

/**
 * Binds SplashActivity's ViewPager, a cursor view and a LinearLayout from the inflated layout, and
 * clears all three on unbind.
 */
public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // The cursor field takes the view with id a as a plain View with no type check, so any view
    // type is accepted there.
    target.cursor = Utils.findRequiredView(source, R.id.a, "field 'cursor'");
    // A ring view that is not a LinearLayout makes binding throw.
    target.ring = Utils.findRequiredViewAsType(source, R.id.ring, "field 'ring'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.cursor = null;
    target.ring = null;

    this.target = null;
  }
}
