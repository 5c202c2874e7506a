/*
 * Binds MsgInfoActivity's views and click handlers for ButterKnife. The constructor looks up each
 * id in the inflated source view, casts it and stores it on the target. It also attaches
 * debouncing listeners to the two buttons that call agree() and refuse(). unbind clears the fields
 * and listeners, and may run only once.
 */
package com.lorberia.dingweiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

public class MsgInfoActivity_ViewBinding<T extends MsgInfoActivity> implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View agreeView;

  private View refuseView;

  @UiThread
  public MsgInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The "required" lookups throw if the id is missing from source; the quoted string names the
    // field in that error.
    target.tv_msg_title = Utils.findRequiredViewAsType(source, R.id.tv_msg_title, "field 'tv_msg_title'", TextView.class);
    target.tv_msg_time = Utils.findRequiredViewAsType(source, R.id.tv_msg_time, "field 'tv_msg_time'", TextView.class);
    target.tv_stat = Utils.findRequiredViewAsType(source, R.id.tv_stat, "field 'tv_stat'", TextView.class);
    target.tv_msg_content = Utils.findRequiredViewAsType(source, R.id.tv_msg_content, "field 'tv_msg_content'", TextView.class);
    target.layout_gz = Utils.findRequiredViewAsType(source, R.id.layout_gz, "field 'layout_gz'", LinearLayout.class);
    // Looked up once as a plain View so the same instance gets both the field assignment and the
    // listener.
    View view = Utils.findRequiredView(source, R.id.btn_agree, "field 'btn_agree' and method 'agree'");
    target.btn_agree = Utils.castView(view, R.id.btn_agree, "field 'btn_agree'", Button.class);
    agreeView = view;
    // The debouncing listener drops clicks that follow one already handled within a short window,
    // which limits double submissions of agree.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refuse, "field 'btn_refuse' and method 'refuse'");
    target.btn_refuse = Utils.castView(view, R.id.btn_refuse, "field 'btn_refuse'", Button.class);
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refuse();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_msg_title = null;
    target.tv_msg_time = null;
    target.tv_stat = null;
    target.tv_msg_content = null;
    target.layout_gz = null;
    target.btn_agree = null;
    target.btn_refuse = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the activity.
    agreeView.setOnClickListener(null);
    agreeView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;

    this.target = null;
  }
}
