/*
 * Offers an info-level log hook whose body discards the tag and message.
 */
package com.veldelor.goods.util;

public class ZhierLog {

    public static void i(String tag, String msg) {
    }
}
