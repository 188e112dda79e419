/*
 * A bottom-panel WebViewDialog that keeps its WebView on dismiss and is not full screen, so it can
 * be shown again. resume reopens it and signals the page under the name "resume". In observation
 * mode it completes a stored JS callback, and otherwise it calls the page's handler.
 */
package com.veldelor.goods.ui.widget.dialog

import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.veldelor.goods.util.ScreenUtils
import wendu.dsbridge.CompletionHandler

class WebResumeDialog(mActivity: AppCompatActivity, url: String) :
    WebViewDialog(mActivity, url) {
    
    override fun shouldDestroyOnDismiss(): Boolean {
        return false
    }
    
    override fun isFullScreen(): Boolean {
        return false
    }
    
    fun resume() {
        show()
        if (observationMode) {
            // With no stored "resume" callback, nothing reaches the page; one that exists is
            // completed with an empty result and false.
            if (jsCallbacks.containsKey("resume")) {
                @Suppress("UNCHECKED_CAST")
                val callback = jsCallbacks["resume"] as CompletionHandler<Any>?
                callback?.onComplete("", false)
            }
        } else {
            webView?.callHandler("resume", null as Array<Any>?)
        }
    }
    
    override fun beforeInit() {
        super.beforeInit()
        val window = window
        if (window != null) {
            window.setDimAmount(0f)
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            // Height is 70% of the long side, e.g. 1638 px on a 2340 px screen. FLAG_DIM_BEHIND
            // replaces all other flags, while the dim amount of 0 keeps the background undimmed.
            lp.height = (ScreenUtils.getScreenLongSide(context) * 0.7).toInt()
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
            lp.gravity = Gravity.BOTTOM
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            window.setAttributes(lp)
        }
    }
}
