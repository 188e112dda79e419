/*
 * Builds a two-button confirm dialog from JavaScript arguments and shows it on the bridge's
 * activity. ConfirmDialogCallback replies with the title of the tapped button.
 */
package com.veldelor.goods.ui.router

import android.view.Gravity
import app.dialog.DialogHelper
import wendu.dsbridge.CompletionHandler

class ShowDialogCoroutine(
        val title: String?,
        val message: String?,
        val cancelTitle: String,
        val okTitle: String,
        val isLeftAlignment: Boolean,
        val type: String,
        val cancelable: Boolean,
        val bridge: JsBridge,
        val function: CompletionHandler<Any>?
)
{
    fun run()
    {
        DialogHelper.DialogBuilder
                .create()
                .setTitle(title ?: "")
                .setContentMsg(message ?: "")
                .setLeftMsg(cancelTitle)
                .setRightMsg(okTitle)
                .setGravity(if (isLeftAlignment) Gravity.LEFT else -1)
                .setLevel(if ("1" == type || "1.0" == type) 2 else 1)
                .setCancelable(cancelable)
                .setCallback(ConfirmDialogCallback(function, cancelTitle, okTitle))
                .build(bridge.activity)
                .show()
    }
}
