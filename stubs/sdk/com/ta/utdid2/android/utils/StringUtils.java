// Stand-in for com.ta.utdid2.android.utils.StringUtils (UTDID; the served utdid jar is obfuscated and
// lacks it): the one helper the app calls.
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
