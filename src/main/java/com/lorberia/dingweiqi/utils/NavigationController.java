/*
 * Opens the AMap app's navigation to a given point through its URI scheme; getInstance builds a
 * new controller on every call.
 */
package com.lorberia.dingweiqi.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;

/**
 * 调起高德地图导航
 */
public class NavigationController {
    private Context context;

    private NavigationController(Context context) {
        this.context = context;
    }

    public static NavigationController getInstance(Context context) {
        return new NavigationController(context);
    }

    public void startAMapNavi(LatLng latLng) {
        // The URI carries this app's package name and the target latitude and longitude, taken
        // from the LatLng as doubles.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=" + context.getPackageName()
                + "&lat=" + latLng.latitude + "&lon=" + latLng.longitude + "&dev=0&style=2"));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Restricting the intent to the AMap package means no other app can handle it; if AMap is
        // absent, startActivity throws and a toast asks the user to install it.
        intent.setPackage("com.autonavi.minimap");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.textShow(context, "请先安装高德地图");
        }
    }
}
