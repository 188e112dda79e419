package com.veldelor.goods.base.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.network.NetWorkStateMonitor
import app.network.NetworkStateListener

/**
 * Tells a page whether the network is available while the page lives: registered as a lifecycle
 * observer, it listens from onCreate to onDestroy. With onlyChanges, the state at registration is
 * not reported, only later changes.
 */
class ViewNetWorkStateManager(
    private val listener: NetworkStateListener,
    private val onlyChanges: Boolean
) : DefaultLifecycleObserver {

    private var context: Context? = null
    private var lastAvailable: Boolean? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val available = NetWorkStateMonitor.getInstance().isAvailable(context)
            val first = lastAvailable == null
            if (available == lastAvailable) {
                return
            }
            lastAvailable = available
            if (first && onlyChanges) {
                return
            }
            listener.onCurrentNewWorkState(available)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        val ctx = (owner as? Context ?: listener as? Context)?.applicationContext ?: return
        context = ctx
        ctx.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        try {
            context?.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
        }
        context = null
    }
}
