/*
 * Connects CfFragment's @BindView fields to views: the constructor looks each one up by id in the
 * inflated source view and casts it to the field's type, and unbind clears each of those fields
 * and then its own target reference.
 */
package com.lorberia.dingweiqi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberia.dingweiqi.R;

public class CfFragment_ViewBinding<T extends CfFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CfFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the quoted field name goes into that error message.
    target.radio_group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radio_group'", RadioGroup.class);
    target.radio_she = Utils.findRequiredViewAsType(source, R.id.radio_she, "field 'radio_she'", RadioButton.class);
    target.radio_che = Utils.findRequiredViewAsType(source, R.id.radio_che, "field 'radio_che'", RadioButton.class);
    target.radio_group1 = Utils.findRequiredViewAsType(source, R.id.radio_group1, "field 'radio_group1'", RadioGroup.class);
    target.radio_1 = Utils.findRequiredViewAsType(source, R.id.radio_1, "field 'radio_1'", RadioButton.class);
    target.radio_2 = Utils.findRequiredViewAsType(source, R.id.radio_2, "field 'radio_2'", RadioButton.class);
    target.radio_3 = Utils.findRequiredViewAsType(source, R.id.radio_3, "field 'radio_3'", RadioButton.class);
    target.item_line1 = Utils.findRequiredView(source, R.id.item_line1, "field 'item_line1'");
    target.item_line2 = Utils.findRequiredView(source, R.id.item_line2, "field 'item_line2'");
    target.cb_switch = Utils.findRequiredViewAsType(source, R.id.cb_switch, "field 'cb_switch'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radio_group = null;
    target.radio_she = null;
    target.radio_che = null;
    target.radio_group1 = null;
    target.radio_1 = null;
    target.radio_2 = null;
    target.radio_3 = null;
    target.item_line1 = null;
    target.item_line2 = null;
    target.cb_switch = null;

    // Clearing target last is what lets the check above catch repeated calls.
    this.target = null;
  }
}
