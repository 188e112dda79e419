/*
 * Answers a JavaScript confirm dialog with the title of the tapped button: the left button returns
 * cancelTitle and the right returns okTitle. The msg argument is not used.
 */
package com.veldelor.goods.ui.router

import app.dialog.DialogHelper
import wendu.dsbridge.CompletionHandler

class ConfirmDialogCallback(
        val function: CompletionHandler<Any>?,
        val cancelTitle: String,
        val okTitle: String
) : DialogHelper.ButtonClickCallback
{
    override fun onLeftClickCall(msg: String)
    {
        function?.complete(cancelTitle)
    }

    override fun onRightClickCall(msg: String)
    {
        function?.complete(okTitle)
    }
}
