package app.api2

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.ExpressComBean
import com.veldelor.goods.mvvm.api.AppApiHolder

/**
 * The courier company list comes from newPhpServer as a list.
 */
class ExpressApi : AppApiHolder() {
    /*
       物流公司
    */
    suspend fun getExpressCompanies(par: Map<String, String>): ResResponse<List<ExpressComBean>> =newPhpServer.getExpressList(par)
}
