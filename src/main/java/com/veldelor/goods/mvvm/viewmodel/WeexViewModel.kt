/*
 * Sends Weex GET and POST calls: common parameters are merged with the caller's, the path is
 * prefixed with the API root, the repository runs on the IO dispatcher, and the raw reply string
 * reaches the listener's onString.
 */
package com.veldelor.goods.mvvm.viewmodel

import callback.HttpCallListener
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.mvvm.repository.WeexRepository
import com.veldelor.goods.util.CommonParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WeexViewModel : AppBaseViewModel() {

    private val repository: WeexRepository by lazy { WeexRepository() }

    private fun dispatch(str: String?, listener: HttpCallListener?) {
        listener?.onString(str)
    }

    /**
     * 拼接公共参数 处理GET
     */
    fun weexGet(url: String, map: Map<String, Any>?, listener: HttpCallListener?) {
        val paramsMap = HashMap<String, Any>()
        // Common parameters go in first, so a caller key with the same name overrides them.
        paramsMap.putAll(CommonParams.params())
        if (map != null) paramsMap.putAll(map)
        launch({
            val result = withContext(Dispatchers.IO) {
                // The repository call runs on Dispatchers.IO, and dispatch then runs back on the
                // context that launch uses.
                repository.getRequest("${AppConfig.apiUrl}/$url", paramsMap)
            }
            dispatch(result, listener)
        }, {
            // On this path the listener gets onResponse with code -1 instead of a string.
            listener?.onResponse(ResResponse(-1, "网络请求失败", ""))
        }, "")
    }

    /**
     * 拼接公共参数 处理POST
     */
    fun weexPost(url: String, map: Map<String, Any>?, listener: HttpCallListener?) {
        val paramsMap = HashMap<String, Any>()
        paramsMap.putAll(CommonParams.params())
        if (map != null) {
            for ((k, v) in map) {
                // A caller-supplied userId is dropped, so only a userId from CommonParams can be
                // sent.
                if (k != "userId") {
                    paramsMap[k] = v
                }
            }
        }
        launch({
            val result = withContext(Dispatchers.IO) {
                repository.postRequest("${AppConfig.apiUrl}/$url", paramsMap)
            }
            dispatch(result, listener)
        }, {
            // the message is the coroutine scope's description, not the error's
            listener?.onResponse(
                ResResponse(
                    -1, this.toString(),
                    ""
                )
            )
        }, "")
    }
}
