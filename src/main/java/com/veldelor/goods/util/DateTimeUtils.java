package com.veldelor.goods.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date texts, day starts and countdown texts. Dates below 1e11 are taken as seconds, as in
 * TimeUtil; durations are in seconds.
 */
public class DateTimeUtils {

    private static long toMillis(long time) {
        return time > 0 && time < 100000000000L ? time * 1000 : time;
    }

    private static long toMillis(String time) {
        if (TextUtils.isEmpty(time)) return 0;
        try {
            return toMillis(Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            Long parsed = parseDateTime(time);
            return parsed == null ? 0 : parsed;
        }
    }

    public static String formatDateWithPattern(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(toMillis(time)));
    }

    /** yyyy-MM-dd */
    public static String formatDate(long time) {
        return formatDateWithPattern(time, "yyyy-MM-dd");
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatDateTime(long time) {
        return formatDateWithPattern(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** yyyy.MM.dd */
    public static String formatShortDate(long time) {
        return formatDateWithPattern(time, "yyyy.MM.dd");
    }

    public static String formatShortDate(String time) {
        return TextUtils.isEmpty(time) ? "" : formatShortDate(toMillis(time));
    }

    /** MM-dd HH:mm */
    public static String formatShortDateTime(long time) {
        return formatDateWithPattern(time, "MM-dd HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") to milliseconds; null when it does not parse. */
    public static Long parseDateTime(String text) {
        if (TextUtils.isEmpty(text)) return null;
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p, Locale.getDefault()).parse(text.trim()).getTime();
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** The current time in China (GMT+8), yyyy-MM-dd HH:mm:ss. */
    public static String nowGmt8Text() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date());
    }

    /** Milliseconds at 00:00 of the day that holds time. */
    public static long dayStartMillis(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(toMillis(time));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long todayStartMillis() {
        return dayStartMillis(System.currentTimeMillis());
    }

    /** Day of month, 0 for no time. */
    public static int dayOfMonth(long time) {
        if (time == 0) return 0;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(toMillis(time));
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /** Days in a span of seconds; a started day counts. */
    public static long daysCeil(long seconds) {
        return DateUtil.toDays(seconds);
    }

    private static String two(long v) {
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    /** HH:mm:ss, hours unbounded. */
    public static String formatDurationHms(long seconds) {
        if (seconds < 0) seconds = 0;
        return two(seconds / 3600) + ":" + two(seconds % 3600 / 60) + ":" + two(seconds % 60);
    }

    /** Like formatDurationHms, with the days in front when there are any ("1天 02:03:04"). */
    public static String formatDurationColon(long seconds) {
        if (seconds < 0) seconds = 0;
        long d = seconds / 86400;
        String hms = formatDurationHms(seconds % 86400);
        return d > 0 ? d + "天 " + hms : hms;
    }

    /** HH : mm : ss */
    public static String formatDurationSpacedColon(long seconds) {
        return formatDurationColon(seconds).replace(":", " : ");
    }

    /** HH mm ss, separated by blanks. */
    public static String formatDurationSpaced(long seconds) {
        return formatDurationColon(seconds).replace(":", " ");
    }

    /** 1天2时3分4秒; the day part only when there are days. */
    public static String formatDurationChinese(long seconds) {
        if (seconds < 0) seconds = 0;
        long d = seconds / 86400;
        return (d > 0 ? d + "天" : "") + two(seconds % 86400 / 3600) + "时" + two(seconds % 3600 / 60) + "分" + two(seconds % 60) + "秒";
    }

    /** 02小时03分04秒, hours unbounded. */
    public static String formatDurationCn(long seconds) {
        if (seconds < 0) seconds = 0;
        return two(seconds / 3600) + "小时" + two(seconds % 3600 / 60) + "分" + two(seconds % 60) + "秒";
    }

    /** mm:ss under an hour, else HH:mm:ss. */
    public static String formatDurationShort(long seconds) {
        if (seconds < 0) seconds = 0;
        return seconds < 3600 ? two(seconds / 60) + ":" + two(seconds % 60) : formatDurationHms(seconds);
    }

    /** 1d 02h 03m 04s */
    public static String formatDurationDhms(long seconds) {
        if (seconds < 0) seconds = 0;
        return seconds / 86400 + "d " + two(seconds % 86400 / 3600) + "h " + two(seconds % 3600 / 60) + "m " + two(seconds % 60) + "s";
    }

    /** 1天02小时03分钟04秒, always with days. */
    public static String formatDurationFull(long seconds) {
        if (seconds < 0) seconds = 0;
        return seconds / 86400 + "天" + two(seconds % 86400 / 3600) + "小时" + two(seconds % 3600 / 60) + "分钟" + two(seconds % 60) + "秒";
    }
}
