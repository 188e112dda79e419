/*
 * Bridges the js_call event bus channel to web pages: each JsCallObserverData posted there is
 * matched by name to a stored CompletionHandler. For open_new_web it is also forwarded again under
 * resultKey on the weex_call channel. Instances obtained for an AppCompatActivity are shared per
 * activity through ViewModelProvider and follow its lifecycle: they register on the bus when
 * constructed, and on destroy they unregister and drop their login callbacks and activity
 * reference. Instances made for any other context are plain objects with no lifecycle observer
 * attached.
 */
package com.veldelor.goods.app.coms

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.base.bean.JsCallObserverData
import com.veldelor.goods.ui.router.JsCallResultSender
import app.popup.LoginAuthCallback
import app.util.GsonUtils
import eventbus.EventBus2
import eventbus.EventObserver
import wendu.dsbridge.CompletionHandler

/**
 * js通知管理类
 */
class WebViewNotifyViewModel : ViewModel(), DefaultLifecycleObserver, EventObserver{

    companion object {
        /**
         * Calling again with the same activity returns the same model, and a null resultKey keeps
         * whatever key was set before, which starts out empty.
         */
        fun getInstance(mActivity: Context?, resultKey: String?): WebViewNotifyViewModel {
            if (mActivity is AppCompatActivity) {
                val model = ViewModelProvider(mActivity).get(
                    WebViewNotifyViewModel::class.java
                )
                model.isViewMode = true
                resultKey?.let {key-> model.resultKey = key }
                model.mActivity = mActivity
                model.initLifecycleObserver()
                return model
            } else {
                // Without an activity no lifecycle observer is added, so this instance stays
                // registered on js_call from its init block and nothing here unregisters it.
                val model = WebViewNotifyViewModel()
                model.isViewMode = false
                resultKey?.let {key-> model.resultKey = key }
                return model
            }
        }
    }

    private var isViewMode = false; // 是否是viewModel创建

    @SuppressLint("StaticFieldLeak")
    private var mActivity: AppCompatActivity? = null

    private val callList = ArrayList<LoginAuthCallback?>()

    private var resultKey = ""

    private var isRegistered = false

    /**
     * Registration happens at construction, so a model is already listening before getInstance
     * returns; isRegistered lets onCreate skip a second registration.
     */
    init {
        EventBus2.get("js_call").register(this)
        isRegistered = true
    }

    fun addLoginCall(call: LoginAuthCallback?) {
        if (call != null) {
            callList.add(call)
        }
    }

    fun initLifecycleObserver(){
        if (isViewMode){
           mActivity?.lifecycle?.addObserver(this);
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // This only re-registers after onDestroy, when the retained model is attached to a new
        // activity and addObserver replays onCreate to it.
        if (!isRegistered) {
            EventBus2.get("js_call").register(this)
            isRegistered = true
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        //取消通知
        EventBus2.get("js_call").unregister(this)
        isRegistered = false
        //清掉所有登陆回调
        callList.clear()
        //清除activity
        mActivity = null
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
    //存储js_call
    private val jsCallMap = HashMap<String,CompletionHandler<Any>>()

    override fun update(o: Any?) {
        if (o is JsCallObserverData) {
            if (AppEnv.isDebug()) {
                Log.i("notify:", "data:" + GsonUtils.toJson(o))
            }
            // Handlers are looked up by the event name; a name with no stored handler is skipped
            // by the safe call, but the forwarding below still runs.
            val handler = jsCallMap[o.name]
            handler?.onComplete(o.data, o.isDelete)
            //专门处理weex页面使用
            if (o.name == "open_new_web" && !TextUtils.isEmpty(resultKey)) {
                val jsCallbackData = JsCallObserverData(resultKey, o.data)
                JsCallResultSender.sendResult("weex_call", jsCallbackData)
            }
        }
    }

}
