/*
 * Binds HistoricalTrackActivity's map, date text, play button and three info text views. It routes
 * four debounced clicks to selectDate, playTrack, nextDate and previousDate. The date text and the
 * play button are each stored as a field and also given a click handler from a single lookup:
 * findRequiredView fetches the view and castView checks its type. unbind clears every field,
 * removes all four listeners and can run only once.
 */
package com.lorberia.dingweiqi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import com.lorberia.dingweiqi.R;

public class HistoricalTrackActivity_ViewBinding<T extends HistoricalTrackActivity> implements Unbinder {
  protected T target;

  private View view2131689701;

  private View view2131689702;

  private View view2131689703;

  private View view2131689704;

  @UiThread
  public HistoricalTrackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The mapView field comes from the id map, and a non-MapView there throws.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    // The description names both the field and the method, so an error for a missing view mentions
    // both uses.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'selectDate'");
    // castView throws if the view found for tv_date is not a TextView; the same lookup then gets
    // the listener.
    target.tv_date = Utils.castView(view, R.id.tv_date, "field 'tv_date'", TextView.class);
    view2131689701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_playtrack, "field 'btn_playtrack' and method 'playTrack'");
    target.btn_playtrack = Utils.castView(view, R.id.btn_playtrack, "field 'btn_playtrack'", Button.class);
    view2131689702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playTrack();
      }
    });
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    // btn_next and btn_last are click targets only; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'nextDate'");
    view2131689703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_last, "method 'previousDate'");
    view2131689704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapView = null;
    target.tv_date = null;
    target.btn_playtrack = null;
    target.tv_time = null;
    target.tv_type = null;
    target.tv_address = null;

    // Each stored view loses its listener before its reference is cleared. These view fields exist
    // only so this step can reach them.
    view2131689701.setOnClickListener(null);
    view2131689701 = null;
    view2131689702.setOnClickListener(null);
    view2131689702 = null;
    view2131689703.setOnClickListener(null);
    view2131689703 = null;
    view2131689704.setOnClickListener(null);
    view2131689704 = null;

    this.target = null;
  }
}
