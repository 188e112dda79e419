/*
 * Singleton that posts runnables to a Handler bound to the main looper, so results produced on
 * pool threads run on the UI thread; a null runnable is ignored rather than posted.
 */
package com.veldelor.goods.weex.components.shadowImage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class NinePatchDispatcher implements Handler.Callback {

    private static NinePatchDispatcher _INSTANCE;
    private Handler handler;

    private NinePatchDispatcher(){
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public static NinePatchDispatcher getInstance(){
        if (_INSTANCE == null){
            _INSTANCE = new NinePatchDispatcher();
        }

        return _INSTANCE;
    }

    public void dispatcher(Runnable runnable){
        if (runnable == null){
            return;
        }
        handler.post(runnable);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
