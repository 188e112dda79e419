/*
 * Opens an address picker through WebRouter and returns the picked address to a callback over an
 * EventBus2 channel. Each selectAddress call creates a new callback key, moves the single shared
 * resultListener from the previous key to the new key, and passes that key to the router so the
 * result arrives on the channel being observed. The listener parses the result as JSON into an
 * AddressBean. The manager observes the activity lifecycle and detaches the listener when the
 * activity is destroyed.
 */
package com.veldelor.goods.util

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.veldelor.goods.bean.AddressBean
import com.veldelor.goods.ui.router.JsBridge
import eventbus.EventBus2
import eventbus.EventObserver
import com.veldelor.goods.util.JsonUtil
import java.util.HashMap

class AddressSelectManager(appCompatActivity: AppCompatActivity) : DefaultLifecycleObserver {

    private var activity: AppCompatActivity? = null
    private var callback: AddressSelectCallback? = null
    private var sceneKey: String = ""

    /**
     * Null results are ignored. A parse failure reports null instead of throwing. Only the
     * callback stored by the latest selectAddress call is notified.
     */
    private val resultListener = EventObserver {
        it?.let { result ->
            try {
                val bean = JsonUtil.fromJson(result.toString(), AddressBean::class.java)
                callback?.onSelected(bean)
            } catch (e: Exception) {
                callback?.onSelected(null)
            }
        }
    }

    init {
        activity = appCompatActivity
        appCompatActivity.lifecycle.addObserver(this)
    }

    fun selectAddress(scene: String, extra: String?, callback: AddressSelectCallback?) {
        val activity = this.activity
        // Returns without storing the callback once the activity has been cleared or is finishing.
        if (activity == null || activity.isFinishing) return
        this.callback = callback
        // Detaches from the previous key so a late result on an older channel cannot reach the new
        // callback.
        if (sceneKey.isNotEmpty()) EventBus2.channel(sceneKey).removeObserver(resultListener)
        sceneKey = JsBridge.Companion.createCallbackKey()
        EventBus2.channel(sceneKey).observe(resultListener)
        val options = HashMap<String, String>()
        options["scene"] = scene
        WebRouter.openHarvestAddress(activity, options, sceneKey, extra)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Only the latest key still needs detaching, because selectAddress already removed the
        // listener from each earlier key.
        EventBus2.channel(sceneKey).removeObserver(resultListener)
    }
}
