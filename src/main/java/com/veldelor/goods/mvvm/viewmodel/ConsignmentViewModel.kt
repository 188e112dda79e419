/*
 * Wraps the consignment requests of ExpressApi for screens: each call builds a String parameter
 * map, starts newLaunch, runs the request on Dispatchers.IO and hands the reply to
 * executeResponse. It passes one block that sets a LiveData and one that reports or absorbs the
 * failure. Most methods create a new MutableLiveData per call and return it at once, so a caller
 * must observe the returned object, and each call sends a fresh request. The one shared state is
 * activityCallId: getActivityCallDetail writes it and joinActivity reads it, so a detail must load
 * before joining.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api2.ExpressApi
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.ActivityCallDetailBean
import com.veldelor.goods.bean.DebangTimeBean
import com.veldelor.goods.bean.ExpressComBean
import com.veldelor.goods.bean.NewAddressBean
import com.veldelor.goods.bean.SFSucessData
import com.veldelor.goods.util.JsonUtil
import com.veldelor.goods.bean.ProductPublishResult
import com.veldelor.goods.bean.ProductUpInfo
import com.veldelor.goods.bean.RemindMsgData
import com.veldelor.goods.bean.ReserveInfo
import com.veldelor.goods.bean.SellInfo
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.util.RequestParamsBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConsignmentViewModel : AppBaseViewModel() {

    /**
     * Created on first use and then reused by every request in this ViewModel.
     */
    private val apiService by lazy { ExpressApi() }

    private val publishResultLazy:Lazy<MutableLiveData<ProductPublishResult>> = lazy {
        MutableLiveData()
    }

    /**
     * 获取快递信息
     */
    fun expressList(): MutableLiveData<List<ExpressComBean>> {
        val par = RequestParamsBuilder.buildStringParams()
        val expressData = MutableLiveData<List<ExpressComBean>>()
        // The LiveData is returned before this coroutine finishes and stays without a value until
        // the success block runs; on failure only the error is shown, so observers of the returned
        // object hear nothing.
        newLaunch({
            // The network call runs on the IO dispatcher, and setValue below comes after
            // withContext returns; setValue, unlike postValue, must run on the main thread, so
            // this relies on newLaunch's coroutine resuming there.
            val response = withContext(Dispatchers.IO) {
                apiService.getExpressCompanies(par)
            }
            executeResponse(response, {
                expressData.setValue(response.data)
            }, {
                // The fixed code passed with the server's message, here 1001, identifies the
                // failing request to the error handler; getActivityCallDetail and joinActivity
                // pass the server's code instead.
                showError(ErrorMessage(response.msg, code = 1001));
            })
        }, "")
        return expressData
    }

    /**
     * 预约信息
     */
    fun getReserveInfo(appointId: String): MutableLiveData<ReserveInfo> {
        val par = RequestParamsBuilder.buildStringParams()
        // Keys added after buildStringParams sit alongside whatever that builder already put in
        // the map.
        par["appointId"] = appointId
        val liveData = MutableLiveData<ReserveInfo>()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                apiService.getReserveInfo(par)
            }
            executeResponse(response, {
                liveData.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1002))
            })
        }, "")
        return liveData
    }

    /**
     * 取消预约
     */
    fun cancelReserve(appointId: String): MutableLiveData<Any> {
        val par = RequestParamsBuilder.buildStringParams()
        par["appointId"] = appointId
        val liveData = MutableLiveData<Any>()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                apiService.cancelReserve(par)
            }
            executeResponse(response, {
                liveData.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1003))
            })
        }, "")
        return liveData
    }

    /**
     * 顺丰上门时间
     */
    fun getReserveTime(): MutableLiveData<List<DebangTimeBean.DebangDate>> {
        val par = RequestParamsBuilder.buildStringParams()
        val liveData = MutableLiveData<List<DebangTimeBean.DebangDate>>()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                apiService.getReserveTime(par)
            }
            executeResponse(response, {
                liveData.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1004))
            })
        }, "")
        return liveData
    }

    /**
     * 货品上架信息（品牌、品类、图片）
     */
    fun getProductUpInfo(productId: String): MutableLiveData<ProductUpInfo> {
        val par = RequestParamsBuilder.buildStringParams()
        par["productId"] = productId
        val liveData = MutableLiveData<ProductUpInfo>()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                apiService.getProductUpInfo(par)
            }
            executeResponse(response, {
                liveData.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1005))
            })
        }, "")
        return liveData
    }

    /**
     * 卖家信息（首单佣金文案、卖家等级）
     */
    fun getSellInfo(): MutableLiveData<SellInfo> {
        val par = RequestParamsBuilder.buildStringParams()
        val liveData = MutableLiveData<SellInfo>()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                apiService.getSellInfo(par)
            }
            executeResponse(response, {
                liveData.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1006))
            })
        }, "")
        return liveData
    }

    /**
     * Reports the seller's notify event once the first observer reads it; the reply is emitted.
     */
    val notifyEvent: MutableLiveData<Any> by lazy {
        // Because this sits in a lazy block, the request is sent once, on the first read of
        // notifyEvent; later reads return the same LiveData with no new request.
        val liveData = MutableLiveData<Any>()
        val par = RequestParamsBuilder.buildStringParams()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                apiService.notifyEvent(par)
            }
            // The failure block is empty: no error is shown and the LiveData never gets a value.
            executeResponse(response, {
                // A null data is replaced by an empty string so observers always receive a
                // non-null value on success.
                liveData.setValue(response.data ?: "")
            }, {
            })
        }, "")
        liveData
    }

    /**
     * 品牌品类提醒文案；没有时给 null
     */
    fun getRemindMsg(categoryId: String, brandId: String): MutableLiveData<RemindMsgData?> {
        val par = RequestParamsBuilder.buildStringParams()
        par["categoryId"] = categoryId
        par["brandId"] = brandId
        val liveData = MutableLiveData<RemindMsgData?>()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                apiService.getRemindMsg(par)
            }
            executeResponse(response, {
                liveData.setValue(response.data)
            }, {
                // Unlike the other requests, failure shows no error and emits null instead, so an
                // observer learns the call ended either way.
                liveData.setValue(null)
            })
        }, "")
        return liveData
    }

    /**
     * 发布寄售货品；失败时错误码 1008
     */
    fun publishProduct(par: MutableMap<String, String>): MutableLiveData<ProductPublishResult> {
        // The caller's map is sent as given; it does not start from
        // RequestParamsBuilder.buildStringParams() like the other requests, so any entries that
        // builder adds must already be in par.
        val liveData = MutableLiveData<ProductPublishResult>()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                apiService.publishProduct(par)
            }
            executeResponse(response, {
                liveData.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1008))
            })
        }, "")
        return liveData
    }

    /**
     * 顺丰上门取件下单；失败时错误码 1003，resultCod 为服务端错误码（如地址错误 1400004）
     */
    fun commitSfOrder(cartIds: List<String>, appointTime: String, returnAddress: NewAddressBean,
                      pickupAddress: NewAddressBean): MutableLiveData<SFSucessData> {
        val par = RequestParamsBuilder.buildStringParams()
        // Ids are joined with commas, e.g. ["12", "34"] becomes "12,34"; an empty list sends an
        // empty string.
        par["cartIds"] = cartIds.joinToString(",")
        par["appointTime"] = appointTime
        // The address objects are serialized to JSON strings because the request map only holds
        // strings.
        par["returnAddress"] = JsonUtil.toJson(returnAddress)
        par["pickupAddress"] = JsonUtil.toJson(pickupAddress)
        val liveData = MutableLiveData<SFSucessData>()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                apiService.commitSfOrder(par)
            }
            executeResponse(response, {
                // A missing data is replaced by an empty SFSucessData so observers get a non-null
                // object on success.
                liveData.setValue(response.data ?: SFSucessData())
            }, {
                // response.code is converted with toString because resultCod is passed as text
                // next to the fixed code.
                showError(ErrorMessage(response.msg, code = 1003, resultCod = response.code.toString()))
            })
        }, "")
        return liveData
    }

    /**
     * 自主寄出：提交快递单号；失败时错误码 1002，resultCod 为服务端错误码
     */
    fun commitExpress(cartIds: List<String>, billNo: String, expressId: String, returnAddress: NewAddressBean,
                      sendAddress: NewAddressBean): MutableLiveData<Any> {
        val par = RequestParamsBuilder.buildStringParams()
        par["cartIds"] = cartIds.joinToString(",")
        par["billNo"] = billNo
        par["expressId"] = expressId
        par["returnAddress"] = JsonUtil.toJson(returnAddress)
        par["sendAddress"] = JsonUtil.toJson(sendAddress)
        val liveData = MutableLiveData<Any>()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                apiService.commitExpress(par)
            }
            executeResponse(response, {
                // An empty string stands in for missing data so the observer still sees a value on
                // success.
                liveData.setValue(response.data ?: "")
            }, {
                showError(ErrorMessage(response.msg, code = 1002, resultCod = response.code.toString()))
            })
        }, "")
        return liveData
    }

    /** The activity of the last detail loaded; joinActivity joins it. */
    private var activityCallId: Long = 0

    /**
     * 活动召集详情
     */
    fun getActivityCallDetail(activityId: String): MutableLiveData<ActivityCallDetailBean> {
        val par = RequestParamsBuilder.buildStringParams()
        // The id passed in goes out under the key conveneId, the same key joinActivity sends.
        par["conveneId"] = activityId
        val liveData = MutableLiveData<ActivityCallDetailBean>()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                apiService.getActivityCallDetail(par)
            }
            executeResponse(response, {
                // activityCallId changes only when the reply carries data; a failed or empty reply
                // leaves the previously loaded id in place, so later joinActivity calls target
                // that one.
                response.data?.let { activityCallId = it.conveneId }
                liveData.setValue(response.data)
            }, {
                // Here the server's own code is passed as the error code rather than a fixed
                // number.
                showError(ErrorMessage(response.msg, code = response.code))
            })
        }, "")
        return liveData
    }

    /**
     * 参加活动：products of the seller joining the activity of the last detail loaded
     */
    fun joinActivity(products: List<ActivityCallDetailBean.ProductBean>): MutableLiveData<Any> {
        val par = RequestParamsBuilder.buildStringParams()
        // If no detail has loaded yet, activityCallId is still 0 and "0" is sent; with overlapping
        // detail loads, the last successful reply decides the id.
        par["conveneId"] = activityCallId.toString()
        // Product ids are joined with commas, e.g. products with ids 5 and 9 give "5,9".
        par["productIds"] = products.joinToString(",") { it.productId.toString() }
        val liveData = MutableLiveData<Any>()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                apiService.joinActivity(par)
            }
            executeResponse(response, {
                // A plain Any() replaces missing data so observers still get a success signal.
                liveData.setValue(response.data ?: Any())
            }, {
                showError(ErrorMessage(response.msg, code = response.code))
            })
        }, "")
        return liveData
    }
}
