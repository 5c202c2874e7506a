/*
 * PopupWindow holding a DatePicker and an OK button; tapping OK hands the picked date to the
 * subclass's OnDateClick as an unpadded year-month-day string.
 */
package com.lorberia.dingweiqi.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.lorberia.dingweiqi.R;

/**
 * 选择日期，返回不补零的日期，如2026-1-5
 */
public abstract class SelectDateDialog extends PopupWindow {

    public SelectDateDialog(Activity activity) {
        super(View.inflate(activity, R.layout.dialog_select_date, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside can dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        final DatePicker datePicker = (DatePicker) getContentView().findViewById(R.id.date_picker);
        getContentView().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMonth is zero-based, so one is added: January 5 2026 gives 2026-1-5, matching
                // the yyyy-M-d pattern that DateUtils parses.
                OnDateClick(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());
            }
        });
    }

    public abstract void OnDateClick(String date);
}
