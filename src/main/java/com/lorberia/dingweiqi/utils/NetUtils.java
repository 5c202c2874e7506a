/*
 * Reports offline when there is no active network or it is not connected; getActiveNetworkInfo
 * needs the ACCESS_NETWORK_STATE permission.
 */
package com.lorberia.dingweiqi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

    /**
     * 无网络连接时返回true
     */
    public static boolean isOffline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
