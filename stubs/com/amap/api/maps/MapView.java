// Stand-in for the AMap map SDK's MapView: a FrameLayout keeping one AMap; it shows the info window of the map's marker and turns taps into marker/map clicks.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.tap(event.getX(), event.getY());
        }
        return true;
    }

    /** The info window sits with its bottom centre on its marker's point. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View info = map.info;
        if (info != null) {
            float[] p = map.toScreen(map.shown.getPosition());
            int w = info.getMeasuredWidth(), h = info.getMeasuredHeight(), x = (int) p[0] - w / 2, y = (int) p[1] - h;
            info.layout(x, y, x + w, y + h);
        }
    }
}
