/*
 * Gives fragments the same "message_notify" and "weex_call" wiring as ObserverActivity, tied to
 * the fragment's onCreate and onDestroy. Posted messages reach every registered observer, and each
 * one calls only its own OnCallListener for the message key. JS-call data goes to the overridable
 * notifyObserver hook.
 */
package com.veldelor.goods.base.viewbase

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.callback.OnCallListener
import com.veldelor.goods.base.bean.JsCallObserverData
import com.veldelor.goods.base.bean.MessageNotifyData
import eventbus.EventBus2
import eventbus.EventObserver

abstract class ObserverFragment : Fragment() {
    /**
     * Cleared in onDestroy. A registration made after that is never dispatched, because the
     * observer is already unregistered.
     */
    private val msgCallMap: HashMap<String, OnCallListener> = hashMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus2.channel("message_notify").register(mNotifyObserver)
        EventBus2.channel("weex_call").register(mOnObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        msgCallMap.clear()
        EventBus2.channel("message_notify").unregister(mNotifyObserver)
        EventBus2.channel("weex_call").unregister(mOnObserver)
    }

    private val mNotifyObserver = EventObserver{
        if (it is MessageNotifyData) {
            msgCallMap[it.key]?.onCall(it.data)
        }
    }




    /**
     * 当H5调用原生时，原生通过这里来监听
     */
    private val mOnObserver = EventObserver {
        if(it is JsCallObserverData){
            notifyObserver(it)
        }
    }

    open fun notifyObserver(mJsCallObserverData: JsCallObserverData) {
    }

    fun setMessageNotifyData(key: String){
        setMessageNotifyData(MessageNotifyData(key, null))
    }

    fun setMessageNotifyData(key: String, data: Any?){
        setMessageNotifyData(MessageNotifyData(key, data))
    }

    /**
     * The message is also delivered back to this fragment, so a key it registered itself fires
     * here too.
     */
    fun setMessageNotifyData(mMessageNotifyData: MessageNotifyData) {
        EventBus2.channel("message_notify").post(mMessageNotifyData)
    }

    fun registerCall(key: String, mOnCallLinener: OnCallListener) {
        msgCallMap[key] = mOnCallLinener
    }

    fun removeCall(key: String) {
        msgCallMap.remove(key)
    }


}
