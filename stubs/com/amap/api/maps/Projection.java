// Stand-in for the AMap map SDK's Projection: map points to the MapView's pixels, as the stand-in map places them.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        float[] p = map.toScreen(latLng);
        return new Point(Math.round(p[0]), Math.round(p[1]));
    }
}
