/*
 * Shows a debug menu dialog over the top activity when the device is shaken. initShake must be
 * called first to start a ShakeDetector; each shake then calls showConfigDialog. That method
 * avoids opening a second DebugMenuDialog by checking the held dialog's showing state and the
 * isShow flag, which onDismiss resets. The lazily created companion singleton keeps the dialog
 * reference between shakes.
 */
package com.veldelor.goods.app.coms

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.ui.widget.dialog.DebugMenuDialog
import com.veldelor.goods.util.ShakeDetector

class ConfigManager private constructor() : DialogInterface.OnDismissListener {
    private var mConfigDialog: DebugMenuDialog? = null
    /**
     * Set when a dialog opens and cleared on dismiss or by closeCurrentActivityDialog, blocking a
     * second open in between.
     */
    private var isShow = false

    private fun showConfigDialog() {
        if (mConfigDialog != null && mConfigDialog!!.isShowing) return
        if (!isShow) {
            val mActivity = ActivityStack.getInstance().topActivity
            if (mActivity != null && !mActivity.isFinishing) {
                if (mActivity is AppCompatActivity) {
                    isShow = true
                    mConfigDialog = DebugMenuDialog(mActivity)
                    mConfigDialog!!.setOnDismissListener(this)
                    mConfigDialog!!.show()
                }
            }
        }
    }

    fun closeCurrentActivityDialog(activity: AppCompatActivity) {
        isShow = false
        // Dismissing also fires onDismiss through the registered listener, which clears isShow
        // again.
        mConfigDialog?.takeIf { it.isShowing }?.also { mConfigDialog?.dismiss() }
    }

    fun initShake(context: Context) {
        val detector = ShakeDetector(context)
        detector.setOnShakeListener {
            showConfigDialog()
        }
        detector.start()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        isShow = false
    }

    companion object {
        private var mConfigManager: ConfigManager? = null
        fun instance(): ConfigManager {
            if (mConfigManager == null) {
                mConfigManager = ConfigManager()
            }
            return mConfigManager!!
        }
    }
}
