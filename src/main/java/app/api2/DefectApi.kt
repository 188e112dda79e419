/*
 * Two newPhpServer lookups that return lists: defects through getDefectsEnum and image keys
 * through getImageKeys. Each passes the caller's map through unchanged.
 */
package app.api2

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.DefectsData
import com.veldelor.goods.bean.ImageKeyData
import com.veldelor.goods.mvvm.api.AppApiHolder

class DefectApi : AppApiHolder() {
    /**
     * 获取缺陷信息
     */
     suspend fun getDefects(par: Map<String, String>): ResResponse<List<DefectsData>> =newPhpServer.getDefectsEnum(par)

    /**
     * 获取申诉图片标识
     */
     suspend fun getImageKeys(par: Map<String, String>): ResResponse<List<ImageKeyData>> =newPhpServer.getImageKeys(par)

}
