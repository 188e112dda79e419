/*
 * Forwards app start-up, user profile, version, withdrawal and offline-cache requests to backend
 * services. Every method is a single-expression suspend function. It passes the caller's map
 * unchanged to appServerGwApi, newJavaServer or guideApi, and returns that service's ResResponse
 * as is. The class keeps no state, and no call order is required between methods. Nothing here
 * catches exceptions, so a failing request throws out of the suspend call into the caller's
 * coroutine.
 */
package app.api2

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.CanModify
import com.veldelor.goods.bean.InterestCollectDataBean
import com.veldelor.goods.bean.LaunchConfigData
import com.veldelor.goods.bean.OfflineCacheInfo
import com.veldelor.goods.bean.ServiceTypeInfo
import com.veldelor.goods.bean.UserConfigInfo
import com.veldelor.goods.bean.UserParData
import com.veldelor.goods.bean.UserResultData
import com.veldelor.goods.bean.VersionInfo
import com.veldelor.goods.bean.WithdrwRuleInfo
import com.veldelor.goods.mvvm.api.AppApiHolder

/**
 * The service properties used below are inherited from AppApiHolder; this class adds only the
 * forwarding methods.
 */
class AppConfigApi : AppApiHolder() {

    /**
     * 获取启动配置
     */
    suspend fun getLaunchConfig(par: Map<String, String>): ResResponse<LaunchConfigData> = appServerGwApi.getLaunchConfig(par)

    /**
     * Takes Map<String, Any> instead of strings, so non-string values reach batchAttention as
     * given. The response data is nullable, so callers must handle a null body.
     */
    suspend fun reportConfig(par: Map<String, Any>): ResResponse<Any?> = appServerGwApi.batchAttention(par)

    //兴趣品类
    suspend fun getInterestCollect(par: Map<String, String>): ResResponse<InterestCollectDataBean> =appServerGwApi.getInterestBrandList(par)

    /*
        获取输入用户服务信息
     */
    suspend fun getServiceType(par: Map<String, String>): ResResponse<ServiceTypeInfo> = appServerGwApi.getConsultEntrance(par)

    /*
        获取配置信息
     */
    suspend fun getUserPar(par: Map<String, String>): ResResponse<UserParData> =newJavaServer.getUserInfo(par)

    /*
        版本信息
     */
    suspend fun getVersionInfo(par:Map<String,String>): ResResponse<VersionInfo> =guideApi.getNewestVersion(par)

    /*
        是否可编辑
     */
    suspend fun getCanModify(par:Map<String,String>): ResResponse<CanModify> = newJavaServer.checkCanModify(par)

    /*
        用户配置信息
     */
    suspend fun getUserConfig(par: Map<String, String>): ResResponse<UserConfigInfo> = newJavaServer.getUserConfig(par)

    /*
        提现规则
     */
    suspend fun getWithdrawConfig(par: Map<String, String>): ResResponse<WithdrwRuleInfo> = newJavaServer.getWithdrawConfig(par)

    /*
        用户规则信息
     */
    suspend fun getUserResult(par:Map<String,String>):ResResponse<UserResultData> = newJavaServer.loginByMobileOneClick(par)

    /*
        操作用户规则，提交规则
     */
    suspend fun submitUserInfo(par:Map<String,String>): ResResponse<Any> = newJavaServer.modifyUserInfo(par)

    /*
        获取离线信息
     */
   suspend fun getOfflineCache(par:Map<String, String>): ResResponse<OfflineCacheInfo> = appServerGwApi.getOfflineCacheInfo(par)
}
