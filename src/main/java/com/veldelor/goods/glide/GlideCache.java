/*
 * Configures Glide through an annotated AppGlideModule. Manifest module parsing is off, the memory
 * and disk caches share one size limit, and GlideUrl loads go through an OkHttp client from
 * GlideClientProvider.
 */
package com.veldelor.goods.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import httpclient.GlideClientProvider;

@GlideModule
public class GlideCache extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        // 20 MiB is 20,971,520 bytes. The int product fits before it is widened to long.
        long cacheSize = 20 * 1024 * 1024;
        builder.setMemoryCache(new LruResourceCache(cacheSize));
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_manager_disk_cache", cacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient client = GlideClientProvider.getOkHttpClient();
        // replace swaps out the default GlideUrl-to-InputStream loader, so image requests use this
        // client's settings.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
