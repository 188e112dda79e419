package com.veldelor.goods.patch;

/**
 * 差分更新库
 */
public class BSDiff {
    static {
        // Loads the native library once, on first use of the class; patch() needs it.
        System.loadLibrary("patch");
    }

    /**
     * 更新
     *
     * @param oldApk    旧版本安装包
     * @param newApk    新版本安装包
     * @param patchFile 差分包
     */
    public static native int patch(String oldApk,
                                   String newApk,
                                   String patchFile);
}
