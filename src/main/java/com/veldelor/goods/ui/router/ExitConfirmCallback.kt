/*
 * Handles an exit-confirmation dialog: the right button exits the app through AppInstallUtil with
 * the held activity, and the left button does nothing.
 */
package com.veldelor.goods.ui.router

import android.app.Activity
import app.dialog.DialogHelper
import com.veldelor.goods.util.AppInstallUtil

class ExitConfirmCallback(private val activity: Activity) : DialogHelper.ButtonClickCallback
{
    override fun onLeftClickCall(msg: String)
    {
    }

    override fun onRightClickCall(msg: String)
    {
        AppInstallUtil.exitApp(activity)
    }
}
