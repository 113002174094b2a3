/*
 * Provides static helpers over millisecond timestamps: an age in fractional years, the start of a
 * calendar day, and several fixed-pattern formats. Every format call builds its own
 * SimpleDateFormat instance.
 */
package com.quaratec.peiliao.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具, 时间均为毫秒
 */
public class DateUtil {

    /**
     * This is the average Gregorian year, 31,556,952,000 ms.
     */
    private static final double MS_PER_YEAR = 365.2425 * 24 * 60 * 60 * 1000;

    private DateUtil() {
    }

    /**
     * 由生日算年龄(带小数的年), 调用方取整
     */
    public static double birth2Age(long birth) {
        // Example: a birth exactly 31,556,952,000 ms before now gives 1.0, while a birth time in
        // the future gives a negative age.
        return (System.currentTimeMillis() - birth) / MS_PER_YEAR;
    }

    /**
     * 当天0点
     */
    public static long getDayBegin(long time) {
        // Uses the device's default time zone, so the midnight returned depends on that zone.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static String formatHHmm(long time) {
        return format("HH:mm", time);
    }

    /**
     * 星期 + 时间, 如 "星期一 12:30"
     */
    public static String formatEHHmm(long time) {
        // Locale.CHINA fixes Chinese weekday names whatever the device locale is; the other
        // formats use the default locale.
        return new SimpleDateFormat("EEEE HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static String formatMMddHHmm(long time) {
        return format("MM-dd HH:mm", time);
    }

    public static String formatyyyyMMddHHmmss(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
