/*
 * Hosts a share fragment in a full-size container added to an activity's content view. Subclasses
 * supply the fragment through createFragment, then call setActivity and attachFragment, which
 * builds the fragment and commits it into the container. setCallback hands a callback to the
 * fragment when it implements BigmapCallBinder.
 */
package com.veldelor.goods.util.share

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.veldelor.goods.R

abstract class ShareFragmentLoader<F : Fragment> {
    private var activity: AppCompatActivity? = null
    private var fragment: F? = null
    private var callback: BigmapCallback? = null
    fun setActivity(activity: AppCompatActivity?) {
        this.activity = activity
    }

    fun setCallback(callback: BigmapCallback?) {
        this.callback = callback
        // Before attachFragment the fragment is null and this check fails, so the callback is only
        // stored.
        if (fragment is BigmapCallBinder) {
            (fragment as BigmapCallBinder).bindBigmapCall(callback)
        }
    }


    fun attachFragment() {
        // A new fragment is created on each call, even when no activity is set.
        fragment = createFragment()
        if (activity == null) return
        val decorView = activity!!.window.decorView
        val view = decorView.findViewById<ViewGroup>(android.R.id.content) ?: return
        // Container for the share fragment, inserted beneath the existing content views
        if (view.findViewById<FrameLayout>(R.id.fram_share_loader) == null) {
            val frameLayout = FrameLayout(activity!!)
            frameLayout.id = R.id.fram_share_loader
            view.addView(
                frameLayout,
                0,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        val fm = activity!!.supportFragmentManager
        val data = fm.beginTransaction()
        // replace drops any fragment already in the shared container, and commitAllowingStateLoss
        // lets this run after the activity state is saved.
        data.replace(R.id.fram_share_loader, fragment!!).commitAllowingStateLoss()
    }

    abstract fun createFragment(): F

    interface BigmapCallBinder {
        fun bindBigmapCall(callback: BigmapCallback?)
    }


    interface BigmapCallback {
        fun onLoadBitmapSucess(bitmap: Bitmap)
        fun onFail(string: String)
    }
}
