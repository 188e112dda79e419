package com.veldelor.goods.util;

/**
 * Turns money amounts sent as text into floats; empty or malformed text reads as 0.
 */
public class MoneyParser {

    public static float parseMoney(String money) {
        return PriceParser.parse(money);
    }

    public static float parseFloat(String value) {
        return PriceParser.parse(value);
    }
}
