// Stands in for the wheel library's com.szwearable.timelibrary.wheel.WheelView: shows the current item; a touch above or below its middle moves one step.
package com.szwearable.timelibrary.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.szwearable.timelibrary.adapter.NumericWheelAdapter;

public class WheelView extends TextView {
    private NumericWheelAdapter mAdapter;
    private boolean isCyclic;
    private int mCurrent;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        mAdapter = adapter;
        setCurrentItem(mCurrent);
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
    }

    /** Only one item is shown here. */
    public void setVisibleItems(int count) {
    }

    public void setCurrentItem(int index) {
        mCurrent = index;
        setText(mAdapter.getItemText(index));
    }

    public int getCurrentItem() {
        return mCurrent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mAdapter != null) {
            int n = mAdapter.getItemsCount();
            int i = mCurrent + (event.getY() < getHeight() / 2f ? -1 : 1);
            setCurrentItem(isCyclic ? (i + n) % n : Math.max(0, Math.min(n - 1, i)));
        }
        return true;
    }
}
