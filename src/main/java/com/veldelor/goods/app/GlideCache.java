/*
 * Gives Glide a disk cache in a folder under the storage root, but only when external storage is
 * mounted; otherwise Glide keeps its default disk cache.
 */
package com.veldelor.goods.app;

import android.content.Context;
import android.os.Environment;
import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.veldelor.goods.util.StorageUtil;

public class GlideCache extends com.bumptech.glide.module.AppGlideModule {
    /**
     * 100 * 1024 * 1024 = 104857600 bytes, the size limit passed to the disk cache.
     */
    private static int maxCacheSize = 100 * 1024 * 1024;

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);

        String pathFile = StorageUtil.getRootPath() + "/shareSquare/pics";
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(pathFile, maxCacheSize));
        }
    }
}
