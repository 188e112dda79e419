package app.base.callback

import android.content.Intent

/**
 * data is nullable, so implementers must handle a result with no Intent.
 */
interface ActivityResultListener {
    /**
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data 携带值
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
