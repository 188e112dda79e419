package com.veldelor.goods.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Money amounts as display text (the caller adds the "¥"). Three forms, each rounded half up:
 * the short form keeps at most two decimals and drops trailing zeros (12.50 -> "12.5",
 * 12.00 -> "12"), the decimal form always shows two decimals (12.5 -> "12.50"), the integer form
 * none. Text amounts are read with PriceParser; empty or malformed text reads as 0.
 */
public class PriceFormatter {

    private static final String SHORT = "0.##";
    private static final String DECIMAL = "0.00";
    private static final String INTEGER = "0";

    private static String format(BigDecimal value, String pattern) {
        DecimalFormat decimalFormat = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.CHINA));
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(value);
    }

    private static BigDecimal of(float value) {
        return new BigDecimal(Float.toString(value));
    }

    private static BigDecimal of(double value) {
        return BigDecimal.valueOf(value);
    }

    private static BigDecimal of(String value) {
        return BigDecimal.valueOf(PriceParser.toDouble(value));
    }

    // ---- short form: at most two decimals, no trailing zeros ----

    public static String format(float value) {
        return format(of(value), SHORT);
    }

    public static String format(double value) {
        return format(of(value), SHORT);
    }

    public static String format(String value) {
        return format(of(value), SHORT);
    }

    public static String formatPrice(float value) {
        return format(value);
    }

    public static String formatPrice(double value) {
        return format(value);
    }

    public static String formatPrice(String value) {
        return format(value);
    }

    public static String formatMoney(float value) {
        return format(value);
    }

    public static String formatMoney(double value) {
        return format(value);
    }

    public static String formatMoney(String value) {
        return format(value);
    }

    public static String formatNumber(float value) {
        return format(value);
    }

    public static String formatNumber(double value) {
        return format(value);
    }

    public static String formatIncome(float value) {
        return format(value);
    }

    public static String formatIncome(double value) {
        return format(value);
    }

    public static String formatMarketPrice(float value) {
        return format(value);
    }

    public static String formatMarketPrice(double value) {
        return format(value);
    }

    public static String formatOriginPrice(float value) {
        return format(value);
    }

    public static String formatPriceCompact(float value) {
        return format(value);
    }

    public static String formatPriceCompact(double value) {
        return format(value);
    }

    public static String formatPriceCompact(String value) {
        return format(value);
    }

    public static String formatPromotionMoney(float value) {
        return format(value);
    }

    public static String formatPromotionMoney(double value) {
        return format(value);
    }

    // ---- decimal form: always two decimals ----

    public static String formatDecimal(float value) {
        return format(of(value), DECIMAL);
    }

    public static String formatDecimal(double value) {
        return format(of(value), DECIMAL);
    }

    public static String formatDecimal(String value) {
        return format(of(value), DECIMAL);
    }

    public static String formatPriceDecimal(float value) {
        return formatDecimal(value);
    }

    public static String formatPriceDecimal(double value) {
        return formatDecimal(value);
    }

    public static String formatAmount(float value) {
        return formatDecimal(value);
    }

    public static String formatAmount(double value) {
        return formatDecimal(value);
    }

    public static String formatAmount(String value) {
        return formatDecimal(value);
    }

    public static String formatFull(float value) {
        return formatDecimal(value);
    }

    public static String formatDoublePrice(double value) {
        return formatDecimal(value);
    }

    public static String formatWithDecimals(float value) {
        return formatDecimal(value);
    }

    public static String formatWithDecimals(double value) {
        return formatDecimal(value);
    }

    public static String formatTwoDecimalsDouble(double value) {
        return NumberFormatUtil.formatTwoDecimalsDouble(value);
    }

    // ---- integer form ----

    public static String formatIntPrice(float value) {
        return format(of(value), INTEGER);
    }

    public static String formatIntPrice(double value) {
        return format(of(value), INTEGER);
    }

    public static String formatIntegerFloat(float value) {
        return NumberFormatUtil.formatIntegerFloat(value);
    }

    /**
     * The amount rounded half up to two decimals (fen), as a number for further sums.
     */
    public static float roundPrice(float value) {
        return of(value).setScale(2, RoundingMode.HALF_UP).floatValue();
    }
}
