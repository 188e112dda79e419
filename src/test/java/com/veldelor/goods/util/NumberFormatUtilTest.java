package com.veldelor.goods.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberFormatUtilTest {

    @Test
    public void pricesShowTwoDecimalsAndWholeAmountsRoundHalfEven() {
        assertEquals("0.50", NumberFormatUtil.formatTwoDecimalsDouble(0.5));
        assertEquals("1234.57", NumberFormatUtil.formatTwoDecimalsDouble(1234.567));
        assertEquals("2", NumberFormatUtil.formatIntegerDouble(2.5));
        assertEquals("4", NumberFormatUtil.formatIntegerDouble(3.5));
        assertEquals(2.47f, NumberFormatUtil.multiplyToTwoDecimals(1.9f, 1.3f), 0.0001f);
    }
}
