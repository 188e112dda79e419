package com.veldelor.goods.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/** Dates and countdowns shown on orders: server times in seconds or milliseconds, durations, days left. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {
    private TimeZone zoneBefore;

    @Before
    public void utc() {
        zoneBefore = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zoneBefore);
    }

    @Test
    public void secondsBelow1e11AreScaledToMillisecondsButZeroIsNot() {
        assertEquals("2017-07-14 02:40:00", TimeUtil.getLocalTimeAll(1500000000L));
        assertEquals("2017-07-14 02:40:00", TimeUtil.getLocalTimeAll(1500000000000L));
        assertEquals("07-14 02:40", TimeUtil.getMonthAndDay(1500000000L));
        assertEquals("1970-01-01", TimeUtil.getLocalTime(0L));
    }

    @Test
    public void secondToTimeStrOmitsAZeroHour() {
        assertEquals("01:02:05", TimeUtil.secondToTimeStr(3725));
        assertEquals("01:05", TimeUtil.secondToTimeStr(65));
        assertEquals("00:09", TimeUtil.secondToTimeStr(9));
    }

    @Test
    public void daysLeftRoundUpAPartDayAheadAndTakeSecondsToo() {
        long nowSeconds = System.currentTimeMillis() / 1000;
        long dayAndHalf = TimeUtil.DAY + TimeUtil.DAY / 2;
        assertEquals(2, TimeUtil.getDays(nowSeconds + dayAndHalf));
        assertEquals(2, TimeUtil.getDays((nowSeconds + dayAndHalf) * 1000));
        assertEquals(-1, TimeUtil.getDays(nowSeconds - dayAndHalf));
    }
}
