/*
 * Converts money to shares by a rate and formats amounts with two decimals.
 */
package com.veldelor.goods.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Share2MoneyUtil {
    public static final float rate = 1.0f;

    public static float money2Share(float money) {
        return money * rate;
    }

    public static float money2Share(float money, float rate) {
        float sm = money * rate;
        BigDecimal bd = new BigDecimal(Float.toString(sm));
        // Rounding works on the float's decimal string, so 1.005 at rate 1 becomes 1.01.
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static String formatTwoDot(float money) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        // Pads to two decimals, e.g. 3 becomes "3.00".
        return decimalFormat.format(money);
    }
}
