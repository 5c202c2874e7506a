/*
 * Converts dp to pixels by density, adding 0.5 before truncating so it rounds; 10dp at density 1.5
 * gives 15.
 */
package com.lorberia.dingweiqi.utils;

import android.content.Context;

/**
 * 单位转换
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
