package com.veldelor.goods.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.veldelor.goods.localfile.cache.CachePaths;

import java.io.File;

public class RequestQueueFactory {

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     *
     * @param context A {@link Context} used to read the package info.
     * @param stack   An {@link HttpStack} to use for the network, or null for default.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        // Every queue built here shares the Volley cache directory from CachePaths.
        File cacheDir = new File(CachePaths.INSTANCE.getVolleyDir());
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            String userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A null stack falls back to HurlStack, which runs over HttpURLConnection.
        if (stack == null) {
            stack = new HurlStack();
        }
        BasicNetwork network = new BasicNetwork(stack);

        // Six network dispatcher threads, so each queue runs up to six requests at once.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, 6);
        queue.start();

        return queue;
    }
}
