/*
 * Do-nothing HostBridge that HostBridgeHolder returns when no bridge is set: every check answers
 * false, resolveActivity gives null, writes and bindActivity ignore their input, and getString
 * returns an empty string rather than null.
 */
package app.mapnav

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AppCompatActivity

class NoOpHostBridge: HostBridge {
    override fun getString(key: String?): String? {
        return ""
    }

    override fun isAvailable(): Boolean {
        return false
    }

    override fun resolveActivity(activity: Activity): Activity? {
        return null
    }

    override fun bindActivity(activity: AppCompatActivity) {

    }

    override fun isReady(): Boolean {
       return false
    }

    override fun setMode(mode: Int) {

    }

    override fun isViewValid(mView: View?): Boolean {
        return false
    }

    override fun putString(
        key: String,
        value: String?
    ) {

    }

}
