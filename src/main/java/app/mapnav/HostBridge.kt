/*
 * Contract for a host bridge offering keyed string reads and writes, availability and readiness
 * checks, activity resolution and binding, a mode setter and a view check; HostBridgeHolder hands
 * one out, falling back to NoOpHostBridge.
 */
package app.mapnav

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity

interface HostBridge {
    fun getString(key: String?): String?
    fun isAvailable(): Boolean
    fun resolveActivity(activity: Activity): Activity?
    fun bindActivity(activity: AppCompatActivity)
    fun isReady(): Boolean
    fun setMode(mode: Int)
    fun isViewValid(mView: View?): Boolean
    fun putString(
        key: String,
        value: String?
    )
}
