/*
 * Behaves exactly like ActivityWebDialog. Its start builds the same "param" Bundle and NEW_TASK
 * intent, differing only in the target class, so the page runs under this separate activity.
 */
package com.veldelor.goods.ui.widget.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.util.UrlParamUtils

class LoginActivityWebDialog : ActivityWebDialog() {
    companion object {
        /**
         * @param context
         * @param url
         */
        fun start(context: Context, url: String, par: Map<String, String>) {
            val intent = Intent(context, LoginActivityWebDialog::class.java)
            val bundle = Bundle()
            bundle.putString("url", UrlParamUtils.buildUrl(url, par))
            intent.putExtra("param", bundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
