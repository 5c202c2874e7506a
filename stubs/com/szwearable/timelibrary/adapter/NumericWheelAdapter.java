// Stands in for the wheel library's com.szwearable.timelibrary.adapter.NumericWheelAdapter: the numbers min..max, formatted.
package com.szwearable.timelibrary.adapter;

import android.content.Context;

public class NumericWheelAdapter {
    private final int minValue, maxValue;
    private final String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public String getItemText(int index) {
        return String.format(format, minValue + index) + label;
    }
}
