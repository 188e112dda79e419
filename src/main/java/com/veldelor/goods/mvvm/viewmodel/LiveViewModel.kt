/*
 * Sends live-room requests and hands each result to its caller, either through a ResultCallback or
 * through a MutableLiveData. Every method builds a string parameter map with RequestParamsBuilder
 * and starts a coroutine with launch. It runs the liveApi call on Dispatchers.IO and passes the
 * response to executeResponse or executeNullableResponse with a success lambda and a failure
 * lambda. The only shared state is the lazily built liveApi and the sceneList holder. Each other
 * LiveData-returning method creates a new holder per call, which is still empty when returned and
 * is filled only after the request finishes.
 */
package com.veldelor.goods.mvvm.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.api2.LiveApi
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.ExplainingCancerData
import com.veldelor.goods.bean.LiveCancerItemData
import com.veldelor.goods.bean.LiveHomeProdcutInfo
import com.veldelor.goods.bean.LiveProductsDataBean
import com.veldelor.goods.bean.MqttAuthBean
import com.veldelor.goods.bean.PopProductData
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.mvvm.api.ResultCallback
import com.veldelor.goods.util.RequestParamsBuilder
import com.veldelor.goods.util.StringMaskUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiveViewModel : AppBaseViewModel() {
    fun getLiveSceneUserLineup(
        sceneId: String,
        mOnHttpCallListening: ResultCallback<MutableList<ExplainingCancerData>>
    ) {
        val params = RequestParamsBuilder.buildStringParams()
        params.put("sceneId", sceneId)
        launch {
            val request = withContext(Dispatchers.IO) {
                // liveApi is declared below this method, but the lazy delegate makes that harmless
                // because it is resolved only when this line runs.
                liveApi.getExplainingCancer(params)
            }
            executeResponse(request, {
                // The data is cast without a check, so a payload of another type fails here rather
                // than in the caller.
                mOnHttpCallListening.onSuccess(request.data as MutableList<ExplainingCancerData>)
            }, {
                mOnHttpCallListening.onError(ErrorMessage(request.msg, code = request.code))
            })
        }
    }

    /**
     * Built on first access and then reused by every request in this ViewModel. Kotlin's default
     * lazy mode synchronizes that first build.
     */
    internal val liveApi by lazy {
        ServiceFactory()
    }


    /**
     * mqtt授权码
     */
    fun getMqttAuth(
        clientId: String,
        mOnHttpCallListening: ResultCallback<MqttAuthBean>) {
        val params = RequestParamsBuilder.buildStringParams()
        params.put("clientId", clientId)
        launch {
            val request = withContext(Dispatchers.IO) {
                liveApi.getMqttAuth(params)
            }
            // This uses the nullable variant, so request.data is forwarded as it is and may reach
            // onSuccess without a value.
            executeNullableResponse(request, {
                mOnHttpCallListening.onSuccess(request.data)
            }, {
                mOnHttpCallListening.onError(ErrorMessage(request.msg, code = request.code))
            })
        }
    }

    private val sceneList = MutableLiveData<List<LiveCancerItemData>>()
    /**
     * Returns the same holder that getSceneList fills, so observers can attach without starting a
     * new request.
     */
    fun getSceneListData() = sceneList
    /**
     * Every call reuses sceneList, so a later response replaces the value that earlier observers
     * saw.
     */
    fun getSceneList(): MutableLiveData<List<LiveCancerItemData>> {
        val params = RequestParamsBuilder.buildStringParams()

        launch {
            val request = withContext(Dispatchers.IO) {
                liveApi.getLiveCancerItems(params)
            }
            executeResponse(request, {
                sceneList.value = request.data
            }, {
                // The error uses the fixed code 1004 instead of request.code, so callers cannot
                // see the server's code.
                showError(ErrorMessage(request.msg, code = 1004))
            })
        }
        return sceneList
    }

    /**
     * 直播间商品列表
     */
    fun liveRoomCartProduct(
        sceneId: String,
        sortDiscount: String,
        sortPrice: String,
        filterBrandIds: String?,
        mOnHttpCallListening: ResultCallback<LiveProductsDataBean>?
    ) {
        val params = RequestParamsBuilder.buildStringParams()
        params.put("sceneId", sceneId)
        params.put("sortDiscount", sortDiscount)
        params.put("sortPrice", sortPrice)
        // The key is always sent. Null or "" becomes "", and a value such as "3,7" is sent
        // unchanged.
        if (!TextUtils.isEmpty(filterBrandIds)) {
            filterBrandIds?.let { params.put("filterBrandIds", it) }
        } else {
            params.put("filterBrandIds", "")
        }

        launch {
            val request = withContext(Dispatchers.IO) {
                liveApi.getLiveProducts(params)
            }
            // The callback is nullable, so passing null makes the request without reporting its
            // result.
            executeResponse(request, {
                mOnHttpCallListening?.onSuccess(request.data)
            }, {
                mOnHttpCallListening?.onError(ErrorMessage(request.msg, code = request.code))
            })
        }
    }

    /**
     * 提交反馈
     */
    fun submitFeedback(
        score: Int,
        scene: String,
        businessId: String,
        param: String,
        mOnHttpCallListening: ResultCallback<Any>
    ) {
        val params = RequestParamsBuilder.buildStringParams()
        // Every parameter in this map is a string, so the score is converted, for example 5
        // becomes "5".
        params.put("score", score.toString())
        params.put("businessId", businessId)
        params.put("param", param)
        params.put("scene", scene)
        // The type is always sent as "2", whatever the scene or score.
        params.put("type", "2")
        launch {
            val request = withContext(Dispatchers.IO) {
                liveApi.getLiveData(params)
            }
            executeResponse(request, {
                mOnHttpCallListening.onSuccess(request.data)
            }, {
                mOnHttpCallListening.onError(ErrorMessage(request.msg, code = request.code))
            })
        }
    }

    /**
     * 是否订阅
     */
    fun subscriptionUserCheck(sceneIds: List<String>):MutableLiveData<List<String>>{
        val params = RequestParamsBuilder.buildStringParams()
        val liveData = MutableLiveData<List<String>>()

        // The list is sent as one joined string under a single key, not as repeated parameters.
        val joined = StringMaskUtil.joinWithComma(sceneIds)
        params.put("sceneIds", joined)

        launch {
            val request = withContext(Dispatchers.IO) {
                liveApi.getLiveTags(params)
            }
            executeNullableResponse(request, {
                // LiveData's value setter must run on the main thread, so this assignment depends
                // on launch's context and not on the IO dispatcher used above.
                liveData.value = request.data
            }, {
                showError(ErrorMessage(request.msg, code = 1005))
            })
        }
        return liveData
    }

    fun upLiveBooking(sceneId:String):MutableLiveData<Boolean>{
        // A new holder is made on every call, so observers must attach to the object returned by
        // that same call.
        val rspData = MutableLiveData<Boolean>()
        val params = RequestParamsBuilder.buildStringParams()
        params.put("sceneId", sceneId)
        launch {
            val request = withContext(Dispatchers.IO) {
                liveApi.checkLive(params)
            }
            executeResponse(request, {
                rspData.value = request.data
            }, {
                // The same fixed code 1005 is used here, in subscriptionUserCheck and in
                // detailPop, so the code alone does not show which request failed.
                showError(ErrorMessage(request.msg, code = 1005))
            })
        }
        return rspData
    }

    fun detailPop(sceneId: String,productId:String):MutableLiveData<PopProductData>{
        val rspData = MutableLiveData<PopProductData>()
        val params = RequestParamsBuilder.buildStringParams()
        params.put("productId", productId)
        params.put("sceneId", sceneId)
        launch {
            val request = withContext(Dispatchers.IO) {
                liveApi.getPopProducts(params)
            }
            executeResponse(request, {
                rspData.value = request.data
            }, {
                showError(ErrorMessage(request.msg, code = 1005))
            })
        }
        return rspData
    }

    fun getLiveLayer(
        sceneId: String,
        mOnHttpCallListening: ResultCallback<LiveHomeProdcutInfo>?
    ): MutableLiveData<LiveHomeProdcutInfo> {
        // The result goes two ways: to the returned LiveData and to the optional callback.
        val liveList = MutableLiveData<LiveHomeProdcutInfo>()
        val params = RequestParamsBuilder.buildStringParams()
        params.put("sceneId", sceneId)

        launch {
            val request = withContext(Dispatchers.IO) {
                liveApi.getLiveHome(params)
            }
            executeResponse(request, {
                liveList.value = request.data
                mOnHttpCallListening?.onSuccess(request.data)
            }, {
                // On failure, showError receives the fixed code 1002 while the callback receives
                // the server's own code, so the two error paths can report different codes.
                showError(ErrorMessage(request.msg, code = 1002))
                mOnHttpCallListening?.onError(ErrorMessage(request.msg, code = request.code))
            })
        }
        return liveList
    }
}
