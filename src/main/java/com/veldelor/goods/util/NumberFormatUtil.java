/*
 * Formats numbers as strings with DecimalFormat patterns under the China locale, using a new
 * formatter on each call, and rounds a float product to two decimals through BigDecimal.
 */
package com.veldelor.goods.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatUtil {

    public static String formatIntegerDouble(double value){
        DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getInstance(Locale.CHINA);
        // The pattern "#" drops the fraction using DecimalFormat's default HALF_EVEN rounding, so
        // 2.5 gives "2" and 3.5 gives "4".
        decimalFormat.applyPattern("#");
        return decimalFormat.format(value);
    }

    public static String formatIntegerFloat(float value){
        DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getInstance(Locale.CHINA);
        decimalFormat.applyPattern("#");
        return decimalFormat.format(value);
    }

    public static String formatTwoDecimalsDouble(double value){
        DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getInstance(Locale.CHINA);
        // "0.00" always shows two decimals and a leading zero, so 0.5 gives "0.50"; rounding is
        // HALF_EVEN on the binary value.
        decimalFormat.applyPattern("0.00");
        return decimalFormat.format(value);
    }

    public static String formatTwoDecimalsFloat(float value){
        DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getInstance(Locale.CHINA);
        // The float is widened to double before formatting, so the float's binary value, for
        // example 0.1f as about 0.10000000149, is what gets rounded.
        decimalFormat.applyPattern("0.00");
        return decimalFormat.format(value);
    }

    /**
     * The product is computed in float, and Float.toString turns it into its shortest decimal text
     * so that BigDecimal rounds that text HALF_UP: 2.5f * 1.25f = 3.125 becomes 3.13.
     */
    public static float multiplyToTwoDecimals(float value1, float value2) {
        // 使用 BigDecimal 处理乘积
        BigDecimal result = new BigDecimal(Float.toString(value1 * value2));

        // 保留两位小数
        result = result.setScale(2, RoundingMode.HALF_UP);

        // floatValue returns the nearest float, so a result such as 3.13 is again only
        // approximately 3.13 in binary.
        return result.floatValue();
    }
}
