/*
 * Single-method callback that receives an ErrorMessage value through onError.
 */
package app.base.callback

import com.veldelor.goods.base.bean.ErrorMessage

interface ErrorMessageCallback {
    fun onError(message: ErrorMessage)
}
