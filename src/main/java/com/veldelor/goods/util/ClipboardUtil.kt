/*
 * Writes plain text to the system clipboard and reads text from it through the application
 * context. Exceptions are swallowed on both paths, so callers never see clipboard errors.
 */
package com.veldelor.goods.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import com.veldelor.goods.app.AppApplication

object ClipboardUtil {

    fun copyToClipboard(text: String) {
        val clipboard = AppApplication.getInstance().applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        try {
            clipboard.setPrimaryClip(ClipData.newPlainText("", text))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads only the first clip item. No clip, zero items, an item with no text, or any exception
     * all return an empty string.
     */
    fun getClipboardText(): String {
        val clipboard = AppApplication.getInstance().applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        var clipText = ""
        try {
            if (clipboard.hasPrimaryClip() && clipboard.primaryClip != null && clipboard.primaryClip!!.itemCount > 0) {
                clipText = clipboard.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
            }
            if (!TextUtils.isEmpty(clipText)) {
                return clipText
            }
        } catch (e: Exception) {
        }
        return ""
    }
}
