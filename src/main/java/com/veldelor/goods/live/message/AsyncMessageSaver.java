/*
 * Serializes a message object to JSON off the calling thread and hands the topic and JSON string
 * to a caller-supplied callback; one lazily created instance owns a single worker thread, so saves
 * run one at a time in the order they were submitted.
 */
package com.veldelor.goods.live.message;

import android.text.TextUtils;

import com.veldelor.goods.live.msgbean.MMessageObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncMessageSaver {
    private static volatile AsyncMessageSaver instance;

    private ExecutorService executor;
    public static AsyncMessageSaver getInstance(){
        if(instance == null){
            synchronized (AsyncMessageSaver.class){
                if(instance == null){
                    instance = new AsyncMessageSaver();
                }
            }
        }
        return instance;
    }
    private AsyncMessageSaver(){
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * An empty topic, null callback or null message is dropped with no callback; otherwise onSave
     * runs on the worker thread, not on the caller's thread.
     */
    public void saveMessageAsync(final String topic, final MessageSaveCallback callback, final MMessageObject messageObject) {
        if (TextUtils.isEmpty(topic) || callback == null || messageObject == null) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String msg = JsonUtils.toJson(messageObject);
                callback.onSave(topic, msg);
            }
        });
    }

    public interface MessageSaveCallback {
        void onSave(String topic, String message);
    }
}
