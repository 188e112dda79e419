/*
 * Payment calls. createPayment, getPayInitData and getSplitPayResult forward to newPhpServer,
 * while queryOrder forwards to newJavaServer's getOrderDetail. Each passes the map unchanged.
 */
package app.api2

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.CreatePaymentBean
import com.veldelor.goods.bean.OderQueryInfo
import com.veldelor.goods.bean.PayInitDataBean
import com.veldelor.goods.bean.SplitPayResultBean
import com.veldelor.goods.mvvm.api.AppApiHolder

/**
 * Keeps no state; any ordering between creating and querying a payment is left to callers.
 */
class PaymentApi : AppApiHolder() {
    /*
 * 创建付款单信息
 */
    suspend fun createPayment(par: Map<String, String>): ResResponse<CreatePaymentBean> = newPhpServer.createPayment(par)

    /*
       支付配置
     */
    suspend fun getPayInitData(par: Map<String, String>): ResResponse<PayInitDataBean> =newPhpServer.getPayInit(par)

    /*
     * 分账状态
     */
    suspend fun getSplitPayResult(params: Map<String, String>): ResResponse<SplitPayResultBean> =newPhpServer.getSplitPayInfo(params)

    /*
        查询订单
     */
    suspend fun queryOrder(par: Map<String, String>): ResResponse<OderQueryInfo> =newJavaServer.getOrderDetail(par)
}
