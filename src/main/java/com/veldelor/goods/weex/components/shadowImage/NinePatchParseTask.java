/*
 * Runnable that builds a NinePatchDrawable from an already loaded bitmap on a worker thread and
 * reports the outcome to an OnParserListener. run calls NinePatchChunk.create9PatchDrawable, and
 * both success and any thrown Exception are posted through NinePatchDispatcher, so the listener is
 * called on the main thread, not the worker.
 */
package com.veldelor.goods.weex.components.shadowImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;

import ua.anatolii.graphics.ninepatch.NinePatchChunk;

public class NinePatchParseTask implements Runnable {

    private Bitmap bitmap;
    private Context context;
    private String srcName;

    private OnParserListener onParserListener;

    private NinePatchDispatcher ninePatchDispatcher  = NinePatchDispatcher.getInstance();


    NinePatchParseTask(Context context , Bitmap bitmap, String srcName, OnParserListener onParserListener){
        this.context = context;
        this.bitmap = bitmap;
        this.srcName = srcName;
        this.onParserListener = onParserListener;
    }

    /**
     * The exception is held final so the posted Runnable can hand it to the listener later, on the
     * main thread.
     */
    private void dispatchFail(final Exception e){
        ninePatchDispatcher.dispatcher(new Runnable() {
            @Override
            public void run() {
                onParserListener.onParseFail(e);
            }
        });
    }

    private void dispatchOk(final NinePatchDrawable ninePatchDrawable){
        ninePatchDispatcher.dispatcher(new Runnable() {
            @Override
            public void run() {
                onParserListener.onParseSuccess(ninePatchDrawable);
            }
        });
    }



    @Override
    public void run() {
        try{
            NinePatchDrawable ninePatchDrawable = NinePatchChunk.create9PatchDrawable(context, bitmap, srcName);
            dispatchOk(ninePatchDrawable);
        }catch (Exception e){
            dispatchFail(e);
        }
    }
}
