/*
 * Forwards a face-verification result map to JavaScript as a JSON string. In debug builds it also
 * logs the same JSON under the FaceVerifyManager tag.
 */
package com.veldelor.goods.ui.router

import android.util.Log
import app.faceverify.FaceVerifyHelper
import app.util.GsonUtils
import com.veldelor.goods.app.AppEnv
import wendu.dsbridge.CompletionHandler

class FaceVerifyCallback(private val handler: CompletionHandler<Any>?) : FaceVerifyHelper.FaceResultCallback
{
    override fun onResult(result: Map<String, Any>)
    {
        if (AppEnv.isDebug())
        {
            Log.i("FaceVerifyManager", GsonUtils.toJson(result))
        }

        handler?.complete(GsonUtils.toJson(result))
    }
}
