// Stand-in for the AMap map SDK's BitmapDescriptor: a marker picture, which the stand-in map does not draw.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
