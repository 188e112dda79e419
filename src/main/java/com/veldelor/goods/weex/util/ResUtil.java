/*
 * Finds a resource id by name, first among mipmaps and then among drawables of the app's package.
 * It returns 0 when neither exists.
 */
package com.veldelor.goods.weex.util;

import android.content.Context;

public class ResUtil {
    public static int getMipmapByName(Context context, String mipmapName) {
        int resId = context.getResources().getIdentifier(mipmapName, "mipmap", context.getPackageName());
        if (resId <= 0) {
            resId = context.getResources().getIdentifier(mipmapName, "drawable", context.getPackageName());
        }
        return resId;
    }
}
