/*
 * Shows an outdated-version dialog, at most one at a time across all instances of this helper.
 * checkAndShowDialog moves the work to the main thread. showDialog acts only for an
 * AppCompatActivity and sets the shared companion flag before showing. The dismiss listener clears
 * that flag so a later call can show the dialog again.
 */
package com.veldelor.goods.app

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.update.OutdatedVersionDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 *@info the dialog to show when sign is out
 */
class SignatureOutDialogHelper(private var activity: Activity?) {

    /**
     * check if the dialog is showing, if not, show it
     */
    fun checkAndShowDialog() {
        // Dialogs must be created on the main thread, so calls from other threads are re-posted to
        // the main dispatcher.
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            GlobalScope.launch(Dispatchers.Main) {
                showDialog()
            }
        } else {
            showDialog()
        }
    }

    /**
     * only show AppcompatActivity and dialog flag is false
     */
    private fun showDialog() {
        if (activity is AppCompatActivity) {
            if (isDialogShowing) {
                return
            }
            val dialog = OutdatedVersionDialog(activity as AppCompatActivity)
            val onDismissListener = DialogDismissListener()
            dialog.setOnDismissListener(onDismissListener)
            // The flag is set before show() so a second call that arrives before dismissal returns
            // early.
            isDialogShowing = true
            dialog.show()
        }
    }

    companion object {
        private var isDialogShowing = false

        fun setDialogShowing(showing: Boolean) {
            isDialogShowing = showing
        }
    }

    class DialogDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface?) {
            setDialogShowing(false)
        }
    }

}
