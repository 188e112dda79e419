/*
 * Shrinks an activity's root content view while the soft keyboard covers part of the window, and
 * restores it afterwards. startViewTreeObserver finds the first child of android.R.id.content and
 * registers for global layout callbacks. Each layout pass then compares the visible window frame
 * with the root view's height and sets the child's layout height to match. stopViewTreeObserver
 * turns handling off and resets the height after a delay, and the activity's onDestroy detaches
 * the listener and drops every view reference. Only instances created for an AppCompatActivity
 * hold an activity, so startViewTreeObserver does nothing on the others.
 */
package com.veldelor.goods.app.coms

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import android.view.ViewTreeObserver

/**
 * webview 键盘管理器
 */
class WebviewKeyboardManger : ViewModel(), ViewTreeObserver.OnGlobalLayoutListener, DefaultLifecycleObserver {

    companion object {
        fun getInstance(mActivity: Context?): WebviewKeyboardManger {
            if (mActivity is AppCompatActivity) {
                val manger = ViewModelProvider(mActivity).get(
                    WebviewKeyboardManger::class.java
                )
                //不在activity生命同步，只负责activity回收释放。
                manger.mActivity = mActivity
                manger.isViewMode = true
                manger.initLifecycleObserver()
                return manger
            } else {
                return WebviewKeyboardManger()
            }
        }

    }

    private var isViewMode: Boolean = false

    @SuppressLint("StaticFieldLeak")
    private var mActivity: AppCompatActivity? = null
    private var isfirst = true
    private var usableHeightPrevious: Int = 0
    @SuppressLint("StaticFieldLeak")
    private var mChildOfContent: View? = null
    private var frameLayoutParams: FrameLayout.LayoutParams? = null
    private var contentHeight: Int = 0
    private var statusBarHeight = 0
    /**
     * Checked in onGlobalLayout so handling can be switched off while the listener is still
     * registered.
     */
    private var isObserverGlobalLayout = true;

    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Gives the height of the visible window frame; with no child view the rectangle stays empty
     * and the result is 0.
     */
    private fun computeUsableHeight(): Int {
        val r = Rect()
        mChildOfContent?.getWindowVisibleDisplayFrame(r)
        return r.bottom - r.top
    }

    private fun possiblyResizeChildOfContent() {
        val usableHeightNow = computeUsableHeight()
        // Work is done only when the visible height changed since the last pass; the first pass
        // always differs because the previous value starts at 0.
        if (usableHeightNow != usableHeightPrevious) {
            val usableHeightSansKeyboard = mChildOfContent!!.rootView.height
            val heightDifference = usableHeightSansKeyboard - usableHeightNow
            // A hidden part larger than a quarter of the root height counts as a keyboard. With
            // root 2000 and visible 1100 the difference is 900, above 500, so the height becomes
            // 1100 plus the status bar height. Visible 1950 gives 50, and the first measured
            // height is restored.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                frameLayoutParams?.height = usableHeightSansKeyboard - heightDifference + statusBarHeight
            } else {
                frameLayoutParams?.height = contentHeight
            }
            mChildOfContent?.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    fun initLifecycleObserver() {
        if (isViewMode){
            mActivity?.lifecycle?.addObserver(this)
        }
    }
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The removeCallbacksAndMessages(null) call below drops every pending runnable on
        // mHandler, including the delayed reset that stopViewTreeObserver posts here.
        isObserverGlobalLayout = false
        mChildOfContent?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        stopViewTreeObserver()
        mHandler.removeCallbacksAndMessages(null)
        mActivity = null
        mChildOfContent = null
        isfirst = true
    }

    override fun onGlobalLayout() {
        if (isObserverGlobalLayout){
            // contentHeight is taken from the first layout only. isfirst is reset when the activity
            // is destroyed, so a recreated activity measures again.
            if (isfirst) {
                contentHeight = mChildOfContent!!.height
                isfirst = false
            }
            possiblyResizeChildOfContent()
        }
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

    fun startViewTreeObserver() {
        mActivity?.let {
            isObserverGlobalLayout = true
            val resourceId: Int = it.resources
                .getIdentifier("status_bar_height", "dimen", "android")
            // The status bar height is read from the system dimension resource and added back
            // while the keyboard is up.
            statusBarHeight = it.resources.getDimensionPixelSize(resourceId)
            val content = it.findViewById<View>(android.R.id.content) as FrameLayout
            mChildOfContent = content.getChildAt(0)
            mChildOfContent?.viewTreeObserver?.addOnGlobalLayoutListener(this)
            frameLayoutParams = mChildOfContent!!.layoutParams as FrameLayout.LayoutParams
        }
    }

    fun stopViewTreeObserver() {
        // After 200 ms, handling is disabled and the height is set to -1, the MATCH_PARENT value,
        // but the height is only reset while an activity is still held.
        mHandler.postDelayed(Runnable {
            isObserverGlobalLayout = false
            mActivity?.let {
                frameLayoutParams?.height = -1
                mChildOfContent?.requestLayout()
            }
        }, 200)
    }

}
