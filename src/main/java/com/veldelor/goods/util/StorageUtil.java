package com.veldelor.goods.util;

import android.os.Environment;

/**
 * Paths on the device's shared storage.
 */
public class StorageUtil {

    /**
     * The root of the shared (external) storage, without a trailing slash.
     */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
