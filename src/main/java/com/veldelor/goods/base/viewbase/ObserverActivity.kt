/*
 * Connects each subclassed screen to two shared event-bus channels and to lists of lifecycle and
 * result listeners. onCreate may lock portrait or restart the app, then registers observers on
 * "weex_call" and "message_notify", and onDestroy unregisters them and clears every listener
 * collection. A message posted on "message_notify" reaches every registered observer, and each one
 * invokes only the OnCallListener it holds under the message key. Lifecycle listeners hear of
 * pause, resume and destroy, result listeners hear of onActivityResult, and both lists refuse new
 * registrations once destruction has begun.
 */
package com.veldelor.goods.base.viewbase

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import app.util.AudioVolumeHelper
import app.mapnav.HostBridgeHolder
import app.base.callback.ActivityLifecycleListener
import app.base.callback.ActivityResultListener
import app.base.callback.ActivityVisibilityManager
import app.base.callback.OnCallListener
import com.veldelor.goods.base.bean.JsCallObserverData
import com.veldelor.goods.base.bean.MessageNotifyData
import eventbus.EventBus2
import eventbus.EventObserver
import kotlin.system.exitProcess

abstract class ObserverActivity: AppCompatActivity(), ActivityVisibilityManager {
    /**
     * True only between onResume and onPause, and reported through currentActivityIsVisible.
     */
    private var isActivityVisible = false
    /**
     * Set at the start of onDestroy, so later register and unregister calls return without
     * touching the lists.
     */
    private var isActivityDestroy = false
    /**
     * Holds one listener per key, so registering the same key again replaces the earlier listener.
     */
    private val msgCallMap: HashMap<String, OnCallListener> = hashMapOf()
    /**
     * Created on the first result-listener registration, so it stays null if none is ever added.
     */
    private var mActResultList: ArrayList<ActivityResultListener>? = null
    var enableResumeRouter: Boolean = true
    private var mAudioMngHelper: AudioVolumeHelper? = null
    private val mDestroyCallList = ArrayList<ActivityLifecycleListener>()

    /**
     * Subclasses return true to skip both the portrait lock and the removal of saved fragment
     * state.
     */
    protected open fun isHorizontalScreen(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Lock portrait orientation and drop saved fragment state, except on API 26
        if (!isHorizontalScreen()) {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                try {
                    savedInstanceState?.putParcelable("android:support:fragments", null)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } catch (e: Exception) {

                }
            }
        }
        super.onCreate(savedInstanceState)
        // When the status manager reports -1, the launcher intent is started with a cleared task
        // and this process is ended, so the channel registration below is never reached.
        if (AppStatusManager.getInstance().getAppStatus() == -1) {
            // Relaunch from the launcher intent and end this process
            val intent = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            Process.killProcess(Process.myPid())
            exitProcess(0)
        }
        EventBus2.channel("weex_call").register(mOnObserver)
        EventBus2.channel("message_notify").register(mNotifyObserver)
    }


    override fun onDestroy() {
        super.onDestroy()
        // This flag is set before the destroy listeners are notified, so a listener that tries to
        // unregister during the loop below is ignored and the list is not changed while it is
        // iterated.
        isActivityDestroy = true
        EventBus2.channel("message_notify").unregister(mNotifyObserver)
        EventBus2.channel("weex_call").unregister(mOnObserver)
        msgCallMap.clear()

        mDestroyCallList.forEach {
            it.onActivityDestroy()
        }
        mDestroyCallList.clear()
        mActResultList?.clear()
        mAudioMngHelper = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // On either volume key, the helper's current volume is passed to the bridge as its mode.
        // If the helper yields null, the key goes to default handling without touching the bridge.
        if((keyCode == KeyEvent.KEYCODE_VOLUME_UP) or (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)){
            if(mAudioMngHelper == null){
                mAudioMngHelper = AudioVolumeHelper(this)
            }
            val mode = mAudioMngHelper?.volume?:return super.onKeyDown(keyCode, event)
            HostBridgeHolder.getInstance().getBridge().setMode(mode)
         }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        isActivityVisible = false
        // Iterates over a copy, so a listener may unregister itself while it is being notified.
        mDestroyCallList.toList().forEach {
            it.onActivityPause()
        }
    }

    override fun onResume() {
        super.onResume()
        isActivityVisible = true
        mDestroyCallList.toList().forEach {
            it.onActivityResume()
        }
        // bindActivity is called on every resume, so the most recently resumed activity is the
        // last one passed to the bridge.
        HostBridgeHolder.getInstance().getBridge().bindActivity(this)
    }

    /**
     * Every registered activity and fragment receives each posted message. Only one holding a
     * listener under the message key acts on it, and it passes along the message data.
     */
    private val mNotifyObserver = EventObserver {
        if (it is MessageNotifyData) {
            msgCallMap[it.key]?.onCall(it.data)
        }
    }

    /**
     * 当H5调用原生时，原生通过这里来监听
     */
    private val mOnObserver = EventObserver {
        if (it is JsCallObserverData) {
            notifyObserver(it)
        }
    }

    /**
     * This is an empty hook that subclasses override to handle JsCallObserverData arriving on the
     * "weex_call" channel.
     */
    open fun notifyObserver(mJsCallObserverData: JsCallObserverData) {
    }

    fun setMessageNotifyData(key: String){
        setMessageNotifyData(MessageNotifyData(key, null))
    }

    fun setMessageNotifyData(key: String, data: Any?){
        setMessageNotifyData(MessageNotifyData(key, data))
    }

    /**
     * The message goes to the shared channel, so this activity's own listener for the key fires as
     * well.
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

    /**
     * Ignored once destruction has begun. The same listener added twice is stored twice.
     */
    fun registerOnActivitResultCallLinsener(mOnActivityResuleCallLinsener: ActivityResultListener){
        if(isActivityDestroy){
            return
        }
        if(mActResultList == null){
            mActResultList = arrayListOf()
        }
        mActResultList?.add(mOnActivityResuleCallLinsener)
    }

    fun unRegisterOnActivitResultCallLinsener(mOnActivityResuleCallLinsener: ActivityResultListener){
        if(isActivityDestroy){
            return
        }
        mActResultList?.remove(mOnActivityResuleCallLinsener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A snapshot copy lets a listener unregister itself from inside its callback.
        mActResultList?.toList()?.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun currentActivityIsVisible(): Boolean {
        return isActivityVisible
    }

    override fun registerOnActivitDestroyCallLinsener(mOnActivitDestroyCallLinsener: ActivityLifecycleListener) {
        if(isActivityDestroy){
            return
        }
        mDestroyCallList.add(mOnActivitDestroyCallLinsener)
    }

    override fun unRegisterOnActivitDestroyCallLinsener(mOnActivitDestroyCallLinsener: ActivityLifecycleListener) {
        if(isActivityDestroy){
            return
        }
        mDestroyCallList.remove(mOnActivitDestroyCallLinsener)
    }
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(withDefaultFontScale(newBase))
    }

    companion object {
        /**
         * Pins fontScale to 1.0 unless the bridge reports itself available. For example, a system
         * fontScale of 1.3 yields a context at 1.0, so sp sizes render at the default size. A null
         * base is returned unchanged.
         */
        fun withDefaultFontScale(base: Context?): Context? {
            if (base == null) return base
            if (HostBridgeHolder.getInstance().getBridge().isAvailable()) return base
            val configuration = Configuration(base.resources.configuration)
            configuration.fontScale = 1.0f
            return base.createConfigurationContext(configuration)
        }
    }

}
