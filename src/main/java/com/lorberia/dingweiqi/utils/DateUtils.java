/*
 * Converts between Date and strings in three patterns. The day-shifting helpers parse an unpadded
 * day string, move it by whole days with Calendar and format it back unpadded.
 */
package com.lorberia.dingweiqi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期转换；轨迹页的日期不补零，如2026-1-5
 */
public class DateUtils {
    private static final String DAY = "yyyy-M-d";

    public static String dateToString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String dateToString10(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static Date stringToDate(String day) {
        try {
            return new SimpleDateFormat(DAY).parse(day);
        } catch (ParseException e) {
            // Returns null for unparseable input; addDay passes the result straight to
            // Calendar.setTime, so it expects a valid day.
            return null;
        }
    }

    public static String nextDay(String day) {
        return addDay(day, 1);
    }

    public static String lastDay(String day) {
        return addDay(day, -1);
    }

    private static String addDay(String day, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(stringToDate(day));
        // Calendar rolls over months and years: 2026-1-31 plus one gives 2026-2-1, and 2026-1-1
        // minus one gives 2025-12-31.
        calendar.add(Calendar.DAY_OF_MONTH, amount);
        return new SimpleDateFormat(DAY).format(calendar.getTime());
    }
}
