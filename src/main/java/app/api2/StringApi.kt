/*
 * Fetches a string value: the map goes unchanged to newPhpServer's oneKeyAgainShelve, and the data
 * may be null.
 */
package app.api2

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.mvvm.api.AppApiHolder

class StringApi : AppApiHolder() {
    /**
     * 获取字符串字典值
     */
     suspend fun getStringValue(par: Map<String, String>): ResResponse<String?> =newPhpServer.oneKeyAgainShelve(par)

}
