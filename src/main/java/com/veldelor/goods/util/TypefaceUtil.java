/*
 * Holds one lazily created instance, made by the first getInstance call and returned on every
 * later call.
 */
package com.veldelor.goods.util;

import android.graphics.Typeface;

public class TypefaceUtil {

    private static TypefaceUtil instance;

    private Typeface heavitiaNeueLTPro;

    private TypefaceUtil() {

    }

    public static TypefaceUtil getInstance() {
        if (instance == null) {
            instance = new TypefaceUtil();
        }
        return instance;
    }
}
