/*
 * Process-wide entry point for nine-patch parsing off the main thread. executeParse wraps its
 * arguments in a NinePatchParseTask and submits it to a fixed pool of three threads, created once
 * with the singleton; results return through the task's main-thread dispatch.
 */
package com.veldelor.goods.weex.components.shadowImage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NinePatchParserService {

    private static final int THREAD_POOL_COUNT = 3;
    private static NinePatchParserService _INSTANCE;
    private ExecutorService executorService;

    private NinePatchParserService() {
        executorService = Executors.newFixedThreadPool(THREAD_POOL_COUNT);
    }

    /**
     * Double-checked lazy creation so a single pool is shared.
     */
    public static NinePatchParserService newInstance() {
        if (_INSTANCE == null) {
            synchronized (NinePatchParserService.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new NinePatchParserService();
                }
            }
        }
        return _INSTANCE;
    }

    public void executeParse(Context context, String srcName, Bitmap bitmap, OnParserListener listener) {
        NinePatchParseTask task = new NinePatchParseTask(context, bitmap, srcName, listener);
        executorService.execute(task);
    }

}
