package com.veldelor.goods.common;

import android.content.Context;

import java.io.File;

/**
 * File helpers of the older screens.
 */
public class FileUtil {

    /**
     * The folder {@code subPath} under the app's external files folder of {@code dirType}
     * (for example Environment.DIRECTORY_DOWNLOADS), made if missing. Falls back to the internal
     * files folder when no external storage is mounted.
     */
    public static File getDestinationInExternalFilesDir(Context context, String dirType, String subPath) {
        File base = context.getExternalFilesDir(dirType);
        if (base == null) {
            base = new File(context.getFilesDir(), dirType);
        }
        File dir = new File(base, subPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
