package callback

import com.veldelor.goods.base.bean.ResResponse

/**
 * Receives a Weex page's request: the raw response text, or a ResResponse carrying the failure.
 */
interface HttpCallListener {
    fun onString(str: String?)
    fun onResponse(response: ResResponse<String>)
}
