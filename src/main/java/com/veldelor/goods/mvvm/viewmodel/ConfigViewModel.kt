/*
 * Wraps the AppConfigApi endpoints for launch and offline-cache configuration, version info, user
 * data, withdrawal rules, edit permission, one-click login and brand follows. Most methods start a
 * coroutine through launch or newLaunch (the latter also takes a tag string), switch to IO for the
 * request, then hand the response to executeResponse with one success block and one failure block.
 * Each failure block wraps the response message in an ErrorMessage whose code is fixed per
 * endpoint. getLaunchConfig and getOfflineCacheInfo are suspend functions that return the raw
 * response, leaving the dispatcher and error handling to their callers.
 */
package com.veldelor.goods.mvvm.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.api2.AppConfigApi
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.worktask.WebCacheHelper
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.mvvm.viewmodel.ServiceProvider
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
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.mvvm.api.HttpCallListener
import com.veldelor.goods.mvvm.api.ResultCallback
import com.veldelor.goods.ui.activity.WelcomeActivity
import com.veldelor.goods.util.RequestParamsBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Config, user and follow requests. Each call builds its own parameter map, runs the request on
 * Dispatchers.IO and reports through a callback, a returned LiveData or the view model's error LiveData.
 */
class ConfigViewModel : AppBaseViewModel() {
    /**
     * Created on first access and then reused by every request in this view model.
     */
    internal val api: AppConfigApi by lazy { ServiceProvider() }

    /**
     * 获取APP配置信息
     */
    fun getServiceInfo(listener: ResultCallback<ServiceTypeInfo>?) {
        val map = RequestParamsBuilder.buildStringParams()
        map["sceneId"] = "0";
        // Runs the request without a tag, unlike the newLaunch calls below.
        launch({
            val result = withContext(Dispatchers.IO) {
                return@withContext api.getServiceType(map)
            }
            // The failure block builds one ErrorMessage with code 1010.
            executeResponse(result, {
                listener?.onSuccess(result.data)
            }, {
                // The view model shows the error first, then the listener gets the same instance.
                ErrorMessage(msg = result.msg, code = 1010).also {
                    showError(it)
                    listener?.onError(it)
                }
            })
        })
    }

    /**
     * 获取APP系列配置信息，只管取
     */
    suspend fun getLaunchConfig(): ResResponse<LaunchConfigData> {
        // Builds the same four parameters as appLaunchConfig, so changes to either map should be
        // made in both.
        val map = RequestParamsBuilder.buildStringParams()
        map["applicationType"] = "0"; //默认0，APP的配置
        map["version"] = AppConfig.extraInfo; //版本
        map["md5"] = WebCacheHelper.getWebCacheMd5(); //H5配置的MD5
        map["packageKey"] = "wv";
        // No withContext here, so the request runs on the caller's dispatcher, and any exception
        // from the api propagates to the caller.
        return api.getLaunchConfig(map);
    }

    /**
     * 用户信息
     */
    fun getUserInfo(): MutableLiveData<UserParData> {
        val map = RequestParamsBuilder.buildStringParams()
        // Every call sends isChecking as the fixed string "1".
        map["isChecking"] ="1"
        val liveData = MutableLiveData<UserParData>()
        launch({
            val result = withContext(Dispatchers.IO) {
                api.getUserPar(map)
            }
            executeResponse(result, {
                // postValue can be called from any thread, and observers get the value on a later
                // main-thread pass.
                liveData.postValue(result.data)
            }, {
                // On failure the returned liveData gets no value; only the view model shows the
                // error.
                showError(ErrorMessage(msg = result.msg, code = 1008))
            })
        })
        // Returned at once, before the request finishes, so callers must observe it rather than
        // read its value.
        return liveData
    }

    /**
     * 用户配置信息
     */
    fun getConfigInfo(): MutableLiveData<UserConfigInfo> {
        // Only the common parameters from buildStringParams are sent.
        val map = RequestParamsBuilder.buildStringParams()
        val liveData = MutableLiveData<UserConfigInfo>()
        launch({
            val result = withContext(Dispatchers.IO) {
                api.getUserConfig(map)
            }
            executeResponse(result, {
                liveData.postValue(result.data)
            }, {
                showError(ErrorMessage(msg = result.msg, code = 1011))
            })
        })
        return liveData
    }

    /**
     * 提现规则（上下限、比例、说明）
     */
    fun loadWithdrawConfig(listener: HttpCallListener<WithdrwRuleInfo>) {
        val map = RequestParamsBuilder.buildStringParams()
        newLaunch({
            val result = withContext(Dispatchers.IO) {
                return@withContext api.getWithdrawConfig(map)
            }
            executeResponse(result, {
                listener.onHttpCallSuecss(result.data)
            }, {
                // Errors here go only to the listener; showError is not called.
                listener.onHttpCallError(ErrorMessage(msg = result.msg, code = 1012))
            })
        }, "loadWithdrawConfig")
    }

    /**
     * 获取版本升级信息
     *
     * @param packageKey 版本key
     */
    fun getVersionUpInfo(packageKey: String, listener: ResultCallback<VersionInfo>) {
        val map = RequestParamsBuilder.buildStringParams()
        // Clearing drops every common parameter buildStringParams added, so the request carries
        // only packageKey and appType.
        map.clear()
        map["packageKey"] = packageKey
        map["appType"] = "0" //0:安卓
        newLaunch({
            val result = withContext(Dispatchers.IO) {
                return@withContext api.getVersionInfo(map)
            }
            executeResponse(result, {
                listener.onSuccess(result.data)
            }, {
                // Two separate ErrorMessage instances with the same message and code 1000 go to
                // showError and to the listener.
                showError(ErrorMessage(msg = result.msg, code = 1000))
                listener.onError(ErrorMessage(msg = result.msg, code = 1000))
            })
        }, "getVersionUpInfo")
    }

    /**
     * 获取离线主包信息
     */
    suspend fun getOfflineCacheInfo(md5: String?): ResResponse<OfflineCacheInfo> {
        val map = RequestParamsBuilder.buildStringParams()
        map["applicationType"] = "0"
        map["version"] = AppConfig.extraInfo
        // A null md5 is sent as an empty value.
        map["md5"] = md5 ?: ""
        // Uses packageKey "weex", where the launch-config requests use "wv".
        map["packageKey"] = "weex"
        return api.getOfflineCache(map)
    }

    /**
     * getOfflineCacheInfo for callers without a coroutine: the result goes to the listener.
     */
    fun checkOfflineCache(md5: String?, listener: HttpCallListener<OfflineCacheInfo>) {
        newLaunch({
            val result = withContext(Dispatchers.IO) {
                // The suspend request is wrapped in withContext here, so it runs on IO even though
                // getOfflineCacheInfo itself does not switch threads.
                return@withContext getOfflineCacheInfo(md5)
            }
            executeResponse(result, {
                listener.onHttpCallSuecss(result.data)
            }, {
                // Code 1000 is shared with getVersionUpInfo, so the code alone does not tell the
                // two failures apart.
                listener.onHttpCallError(ErrorMessage(msg = result.msg, code = 1000))
            })
        }, "checkOfflineCache")
    }

    /**
     * 判断是否可以修改个人或保证金信息
     * 根据类型取不同的值
     * @param type   类型
     */
    fun isCanModify(type: Int): MutableLiveData<CanModify> {
        val map = RequestParamsBuilder.buildStringParams()
        map["type"] = type.toString()
        val liveData = MutableLiveData<CanModify>()
        // An empty tag is passed to newLaunch.
        newLaunch({
            val result = withContext(Dispatchers.IO) {
                return@withContext api.getCanModify(map)
            }
            executeResponse(result, {
                // LiveData.setValue must run on the main thread, so this depends on newLaunch
                // resuming there after withContext.
                liveData.setValue(result.data)
            }, {
                showError(ErrorMessage(msg = result.msg, code = 1003))
            })
        }, "")

        return liveData
    }

    /**
     * 一键登录
     *
     * @return MutableLiveData<UserResultData>
     */
    fun loginByMobileOneClick(accessToken: String?): MutableLiveData<UserResultData> {
        val map = RequestParamsBuilder.buildStringParams()
        // Kotlin's toString on a null value gives the text "null", so a null accessToken is sent
        // as that string, not as an empty value.
        map["accessToken"] = accessToken.toString()
        map["umToken"] = AppConfig.umengTestKey
        val liveData = MutableLiveData<UserResultData>()
        launch({
            val result = withContext(Dispatchers.IO) {
                return@withContext api.getUserResult(
                    map
                )
            }
            executeResponse(result, {
                // Like the other setValue calls, this needs the launching coroutine to be on the
                // main thread.
                liveData.setValue(result.data)
            }, {
                // Only the response message is kept; the code is the fixed 1009.
                showError(ErrorMessage(msg = result.msg, code = 1009))
            })
        })

        return liveData
    }


    /**
     * Returns a LiveData that gets the response data on success; on failure it gets no value and
     * showError receives code 1004.
     */
    fun modifyUserInfomation(nickName: String, brief: String, avatar: String): MutableLiveData<Any> {
        val map = RequestParamsBuilder.buildStringParams()
        // An empty nickName or avatar is left out of the request entirely.
        if (!TextUtils.isEmpty(nickName)) {
            map["nickName"] = nickName
        }
        // brief is always sent: its own text when non-empty, otherwise an empty string, so the key
        // is present in every request.
        if (!TextUtils.isEmpty(brief)) {
            map["brief"] = brief
        } else {
            map["brief"] = ""
        }
        if (!TextUtils.isEmpty(avatar)) {
            map["avatar"] = avatar
        }
        val liveData = MutableLiveData<Any>()
        newLaunch({
            val result = withContext(Dispatchers.IO) {
                return@withContext api.submitUserInfo(map)
            }
            executeResponse(result, {
                liveData.setValue(result.data)

            }, {
                showError(ErrorMessage(msg = result.msg, code = 1004))
            })
        }, "")

        return liveData
    }

    /**
     * 启动H5配置接口
     */
    fun appLaunchConfig(
        listener: ResultCallback<LaunchConfigData>?
    ): MutableLiveData<LaunchConfigData> {
        val map = RequestParamsBuilder.buildStringParams()
        map["applicationType"] = "0" //默认0，APP的配置
        map["version"] = AppConfig.extraInfo //版本
        map["md5"] = WebCacheHelper.getWebCacheMd5() //H5配置的MD5
        map["packageKey"] = "wv"

        val liveData = MutableLiveData<LaunchConfigData>()
        // The params and request match getLaunchConfig, but this path also notifies a LiveData and
        // an optional listener.
        newLaunch({
            val result = withContext(Dispatchers.IO) {
                return@withContext api.getLaunchConfig(map)
            }
            executeResponse(result, {
                // Observers get the data before the listener does.
                liveData.value = result.data
                listener?.onSuccess(result.data)
            }, {
                // Tagged with WelcomeActivity's launch request code.
                val error = ErrorMessage(msg = result.msg, code = WelcomeActivity.LAUNCH_REQUEST_CODE)
                // One ErrorMessage instance goes first to showError and then to the listener.
                showError(error)
                listener?.onError(error)
            })
        }, "appLaunchConfig")

        return liveData
    }

    /**
     * Sends only the common parameters, posts the response data on success and shows error code
     * 1006 on failure.
     */
    fun getNewcomerBrandList(): MutableLiveData<InterestCollectDataBean> {
        val map = RequestParamsBuilder.buildStringParams()
        val liveData = MutableLiveData<InterestCollectDataBean>()
        launch({
            val result = withContext(Dispatchers.IO) {
                return@withContext api.getInterestCollect(map)
            }
            executeResponse(result, {
                liveData.value = result.data
            }, {
                showError(ErrorMessage(msg = result.msg, code = 1006))
            })
        })
        return liveData
    }

    /**
     * 关注相关
     */

    fun batchAttention(brandIds: String): MutableLiveData<Any> {
        // Uses buildObjectParams instead of buildStringParams, and the map is sent through
        // reportConfig.
        val map = RequestParamsBuilder.buildObjectParams()
        // brandIds is passed through as one string, so callers must join several ids themselves
        // before the call.
        map["brandIds"] = brandIds
        val liveData = MutableLiveData<Any>()
        launch({
            val result = withContext(Dispatchers.IO) {
                return@withContext api.reportConfig(map)
            }
            executeResponse(result, {
                liveData.value = result.data
            }, {
                // On failure the returned LiveData stays empty; only showError gets code 1007.
                showError(ErrorMessage(msg = result.msg, code = 1007))
            })
        })
        return liveData
    }

    companion object
}
