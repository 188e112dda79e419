package com.veldelor.goods.widget;

import android.text.TextUtils;

import java.io.File;

/**
 * Removes cached files and folders.
 */
public class DataCleanManager {

    /**
     * Deletes the file at filePath, or everything inside the folder at filePath. The folder itself
     * is removed too when deleteThisPath is true.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath && file.exists()) {
            file.delete();
        }
    }
}
