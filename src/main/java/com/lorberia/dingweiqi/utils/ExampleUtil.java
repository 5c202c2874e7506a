/*
 * Checks JPush tag and alias strings against an allowed character set and reports connectivity by
 * negating NetUtils.isOffline.
 */
package com.lorberia.dingweiqi.utils;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * 极光推送别名、标签校验
 */
public class ExampleUtil {

    /**
     * 只能是字母、数字、下划线、汉字和@!#$&*+=.|
     */
    public static boolean isValidTagAndAlias(String s) {
        // The plus requires at least one character, so an empty string fails.
        return Pattern.matches("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$", s);
    }

    public static boolean isConnected(Context context) {
        return !NetUtils.isOffline(context);
    }
}
