/*
 * Binds MyInfoFragment's three view fields and wires nine click targets to its handler methods,
 * and undoes all of it in unbind. The constructor looks up each required view in the source
 * layout, casts it when it backs a field, and attaches a DebouncingOnClickListener that calls the
 * matching method on target. Each clickable view is kept in its own field so unbind can detach its
 * listener. unbind then nulls the fragment's fields and target, so a second call throws
 * IllegalStateException.
 */
package com.lorberia.dingweiqi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.ui.RoundImageView;

/**
 * The bound type is generic so a subclass of MyInfoFragment can use the same binding.
 */
public class MyInfoFragment_ViewBinding<T extends MyInfoFragment> implements Unbinder {
  /**
   * Set to null in unbind; the null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * These view fields exist only so unbind can remove the click listeners it attached.
   */
  private View view2131689779;

  private View view2131689780;

  private View view2131689774;

  private View view2131689771;

  private View view2131689777;

  private View view2131689770;

  private View view2131689781;

  private View view2131689782;

  private View view2131689783;

  @UiThread
  public MyInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type fails at once with an exception that carries the
    // quoted field description.
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    // img_avatar is both a field and a click target, so it is looked up once, cast for the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.img_avatar, "field 'img_avatar' and method 'setAvatar'");
    target.img_avatar = Utils.castView(view, R.id.img_avatar, "field 'img_avatar'", RoundImageView.class);
    view2131689770 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not start the
    // same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAvatar();
      }
    });
    // This view and those after it only trigger methods, so no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.tv_sbcs, "method 'enterParameter'");
    view2131689779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterParameter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cz, "method 'recharge'");
    view2131689780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_device, "method 'myDevice'");
    view2131689774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_nick, "method 'updateNickname'");
    view2131689771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateNickname();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_psw, "method 'updatePassword'");
    view2131689777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'enterFeedback'");
    view2131689781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'aboutUs'");
    view2131689782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'exitApp'");
    view2131689783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // exitApp is package-private; this class shares the fragment's package, so it can call it.
        target.exitApp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after everything has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, fragment code that touches these views finds them null.
    target.tv_device_name = null;
    target.tv_user_name = null;
    target.img_avatar = null;

    // Each listener is detached before its view reference is dropped, so the views no longer call
    // into the fragment.
    view2131689770.setOnClickListener(null);
    view2131689770 = null;
    view2131689779.setOnClickListener(null);
    view2131689779 = null;
    view2131689780.setOnClickListener(null);
    view2131689780 = null;
    view2131689774.setOnClickListener(null);
    view2131689774 = null;
    view2131689771.setOnClickListener(null);
    view2131689771 = null;
    view2131689777.setOnClickListener(null);
    view2131689777 = null;
    view2131689781.setOnClickListener(null);
    view2131689781 = null;
    view2131689782.setOnClickListener(null);
    view2131689782 = null;
    view2131689783.setOnClickListener(null);
    view2131689783 = null;

    this.target = null;
  }
}
