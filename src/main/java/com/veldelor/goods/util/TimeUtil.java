/*
 * Formats epoch timestamps as date strings, turns a second count into a clock string, and counts
 * the days until a time or finds its day of month. The four formatters treat positive values below
 * 100000000000 as seconds and multiply them by 1000, so callers may pass seconds or milliseconds.
 * Each call builds a new SimpleDateFormat, which uses the device's default locale and time zone.
 */
package com.veldelor.goods.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    private static long MIN = 60;
    private static long HOUR = 60 * MIN;
    public static long DAY = 24 * HOUR;

    /**
     * 获取月和日
     *
     * @param time
     * @return
     */
    public static String getMonthAndDay(long time) {
        // Example: 1500000000 is below the bound and becomes 1500000000000 milliseconds;
        // 1500000000000 is already above it and is used as is.
        if (time > 0 && time < 100000000000L) {
            time = time * 1000;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(new Date(time));
    }

    public static String getLocalTimeLn(long time) {
        if (time > 0 && time < 100000000000L) {
            time = time * 1000;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(time));
    }

    public static String getLocalTimeAll(long time) {
        if (time > 0 && time < 100000000000L) {
            time = time * 1000;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }

    public static String getLocalTime(long time) {
        if (time > 0 && time < 100000000000L) {
            time = time * 1000;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time));
    }

    /**
     * @param second
     * @return 秒转时间
     */
    public static String secondToTimeStr(long second) {
        // Example: 3725 gives hour 1 and a remainder of 125, then min 2 and second 5, so
        // "01:02:05"; 125 alone gives no hour part and "02:05".
        long hour = 0;
        if (second >= HOUR) {
            hour = second / HOUR;
            second = second % HOUR;
        }
        long min = 0;
        if (second >= MIN) {
            min = second / MIN;
            second = second % MIN;
        }
        String hourStr = "";
        if (hour == 0)
            hourStr = "";
        else hourStr = (hour < 10 ? "0" + hour : "" + hour) + ":";
        String minStr = "";
        if (min < 10)
            minStr = "0" + min;
        else minStr = "" + min;
        return hourStr + minStr + (second < 10 ? (":" + "0" + second) : (":" + second));
    }

    public static int getDays(long time) {

        // Unlike the formatters, zero and negative values are multiplied too.
        if (time < 100000000000L) {
            time = time * 1000;
        }
        time = time - System.currentTimeMillis();
        long millis = DAY * 1000;
        // A positive remainder rounds up, so 1.5 days ahead gives 2; division truncates toward
        // zero, so 1.5 days past gives -1 and less than a day past gives 0.
        long yushu = time % millis;
        int days = (int) (time / millis);
        if (yushu > 0) {
            days = days + 1;
        }
        return days;
    }

    /**
     * 获取时间在当月的第几天
     * @param time
     * @return
     */
    public static int getDay(long time) {
        if (0 == time) return 0;
        int day = 0;
        try {
            // The value is read as milliseconds with no seconds conversion; the format-then-parse
            // round trip drops the milliseconds, and a parse failure leaves 0.
            SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timeStr = mDateFormat.format(time);
            Date date = mDateFormat.parse(timeStr);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
        }
        return day;
    }
}
