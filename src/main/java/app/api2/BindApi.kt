/*
 * One call: the map goes to newJavaServer's getThirdBindList, and its BindData response is
 * returned as is.
 */
package app.api2

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.BindData
import com.veldelor.goods.mvvm.api.AppApiHolder

class BindApi:AppApiHolder() {
    /*
        绑定账号
     */
    suspend fun bindAccount(par:Map<String,String>): ResResponse<BindData> = newJavaServer.getThirdBindList(par)
}
