/*
 * Return-order requests, all sent through newPhpServer with the caller's map unchanged. The
 * in-sale and not-up-to-standard flows each have a detail, a calculation and a creation call.
 */
package app.api2

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.ExitProdoctInfo
import com.veldelor.goods.bean.LogisticsBean
import com.veldelor.goods.bean.NewRetunPayData
import com.veldelor.goods.bean.NotToStandardData
import com.veldelor.goods.bean.OnSaleRetData
import com.veldelor.goods.mvvm.api.AppApiHolder

class ReturnApi : AppApiHolder() {
    /**
     * Reaches getOnSaleAgainPayDetail.
     */
    suspend fun getOnSaleReturn(par: Map<String, String>): ResResponse<OnSaleRetData> =newPhpServer.getOnSaleAgainPayDetail(par)

    /**
     * The only method here taking Map<String, Any>, so non-string values reach
     * calculateNotStandard as given.
     */
    suspend fun getNotToStandard(par: Map<String, Any>): ResResponse<NotToStandardData> =newPhpServer.calculateNotStandard(par)

    /*
       物流信息
    */
    suspend fun getLogistics(par: Map<String, String>): ResResponse<LogisticsBean> =newPhpServer.getLogistics(par)

    suspend fun getExitProduct(params: Map<String, String>): ResResponse<ExitProdoctInfo> =newPhpServer.getReturnOrderDetail(params)


    /**
     * Shares OnSaleRetData with getOnSaleReturn but reaches calculateOnSaleReturn instead.
     */
    suspend fun getOnSaleReturnInfo(params: Map<String, String>): ResResponse<OnSaleRetData> =newPhpServer.calculateOnSaleReturn(params)


    /**
     * Both this and getNewReturnPayInfo parse NewRetunPayData; this one goes to
     * createOnSaleReturn.
     */
    suspend fun getNewReturnPay(params: Map<String, String>): ResResponse<NewRetunPayData> =newPhpServer.createOnSaleReturn(params)


    suspend fun getNotToStandardInfo(params: Map<String, String>): ResResponse<NotToStandardData> =newPhpServer.getNotStandardWaitPayDetail(params)


    /**
     * Reaches createNotStandardReturn.
     */
    suspend fun getNewReturnPayInfo(params: Map<String, String>): ResResponse<NewRetunPayData> =newPhpServer.createNotStandardReturn(params)
}
