package com.veldelor.goods.util;

import android.text.TextUtils;

/**
 * Reads the numbers that the server sends as text (prices, grade, sort type). Empty or malformed
 * text reads as 0.
 */
public class PriceParser {

    public static float parse(String price) {
        return (float) toDouble(price);
    }

    public static double toDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseGrade(String grade) {
        return toInt(grade);
    }

    public static int parseSortType(String sortType) {
        return toInt(sortType);
    }

    private static int toInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
