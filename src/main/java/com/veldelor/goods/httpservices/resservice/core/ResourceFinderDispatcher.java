/*
 * Lazily created singleton that posts runnables to a Handler on the main looper, so finder
 * callbacks run on the main thread. Null runnables are dropped, and handleMessage returns false
 * because only posted runnables are used.
 */
package com.veldelor.goods.httpservices.resservice.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResourceFinderDispatcher  implements Handler.Callback {


    private Handler handler;
    private static ResourceFinderDispatcher _INSTANCE;
    private ResourceFinderDispatcher(){
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public static ResourceFinderDispatcher getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new ResourceFinderDispatcher();
        }
        return _INSTANCE;
    }

    public void dispatcher(Runnable runnable) {
        if(runnable==null)return;

        handler.post(runnable);
    }
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
