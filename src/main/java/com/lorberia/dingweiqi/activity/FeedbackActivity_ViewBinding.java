/*
 * Binds FeedbackActivity's single EditText content field from the inflated layout and clears it on
 * unbind.
 */
package com.lorberia.dingweiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The field name says tv, but the view must be an EditText or binding throws.
    target.tv_feedback_content = Utils.findRequiredViewAsType(source, R.id.tv_feedback_content, "field 'tv_feedback_content'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_feedback_content = null;

    this.target = null;
  }
}
