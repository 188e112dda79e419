package com.veldelor.goods.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date texts and day counts. Times below 1e11 are taken as seconds, as in TimeUtil.
 */
public class DateUtil {

    /** One day in seconds. */
    public static final long DAY = TimeUtil.DAY;
    /** Lifetime of cached lists, in seconds. */
    public static final long CACHE_TIME = DAY;

    /** yyyy-MM-dd */
    public static String formatDate(long time) {
        return TimeUtil.getLocalTime(time);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatTime(long time) {
        return TimeUtil.getLocalTimeLn(time);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatDateTime(long time) {
        return TimeUtil.getLocalTimeAll(time);
    }

    /** Whole days in a span of seconds; a started day counts, so 1.5 days gives 2. */
    public static long toDays(long seconds) {
        return seconds <= 0 ? 0 : (seconds + DAY - 1) / DAY;
    }

    public static String formatDays(long seconds) {
        return String.valueOf(toDays(seconds));
    }

    /** Days from now until the given time. */
    public static int daysLeft(long time) {
        return TimeUtil.getDays(time);
    }

    /** Year of a time in milliseconds. */
    public static int toYear(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR);
    }

    /** Today as a number, e.g. 20240131. */
    public static long getCurrentDay() {
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }
}
