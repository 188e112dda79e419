/*
 * Fetches the launch configuration in a background IntentService and applies it. Each handled
 * intent asks the ConfigViewModel, which is built in onCreate, for launch config data. On success
 * it starts the offline web package update, offers an app update when a version is present, and
 * stores the new base config. Before the config is saved, the brand and area keys in it are
 * compared with the MD5 of the locally cached resource files, and each resource that differs has
 * its data and cache files cleared.
 */
package com.veldelor.goods.server

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.veldelor.goods.app.BaseConfig
import com.veldelor.goods.app.coms.resources.AreaDataManager
import com.veldelor.goods.app.coms.resources.BrandDataManager
import com.veldelor.goods.app.coms.resources.ResourcesDownLoadServer
import com.veldelor.goods.app.UserManager
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.LaunchConfigData
import com.veldelor.goods.mvvm.api.HttpCallListener
import com.veldelor.goods.mvvm.api.ResultCallback
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel
import com.veldelor.goods.webcache.server.WebUpdateService
import com.veldelor.goods.weex.utils.FileUtil
import com.veldelor.goods.version.FormalVersionManager
import java.io.File

class ConfigDataUpServer : IntentService("ConfigDataUpdateService"), HttpCallListener<BaseConfig> {

    private var viewModel:ConfigViewModel? = null

    // 配置中的资源校验值与本地缓存文件的 MD5 不一致时，清除对应资源缓存
    private fun clearChangedResources(config: BaseConfig){
        // Each resource is checked on its own, so the brand cache, the area cache, both or neither
        // can be cleared in one pass.
        if(config.zipBrandResource.zipSecretKey != resourceMd5("brandResource")){
            BrandDataManager.instance().cleanCacheData()
            clearResourceCache("brandResource")
        }
        if(config.zipAreaResource.zipSecretKey != resourceMd5("areaResource")){
            AreaDataManager.instance().cleanCacheData()
            clearResourceCache("areaResource")
        }
    }

    /**
     * Removes both the cached resource file and the cache home directory for the given type,
     * skipping whichever does not exist.
     */
    private fun clearResourceCache(resType:String){
        val filePath = ResourcesDownLoadServer.getCachePath(applicationContext, resType, false)
        val file = File(filePath)
        if(file.exists()){
            file.deleteRecursively()
        }
        val cacheDir = ResourcesDownLoadServer.getCacheHomePath(applicationContext, resType)
        val cacheFile = File(cacheDir)
        if(cacheFile.exists()){
            cacheFile.deleteRecursively()
        }
    }

    /**
     * Returns an empty string when no file exists at the cache path; otherwise returns the file's
     * MD5.
     */
    private fun resourceMd5(resType:String):String{
        val filePath = ResourcesDownLoadServer.getCachePath(applicationContext, resType, false)
        val file = File(filePath)
        var md5 = ""
        if(file.exists()){
            md5 = FileUtil.getFileMD5(filePath)
        }
        return md5
    }

    /**
     * The view model is created once per service instance, before any intent is handled; the safe
     * call in loadLaunchConfig skips the request only if it is null.
     */
    override fun onCreate() {
        super.onCreate()
        createViewModel()
    }

    /**
     * The intent's content is ignored, so every start request triggers the same config load.
     */
    override fun onHandleIntent(intent: Intent?) {
        loadLaunchConfig()
    }

    private fun loadLaunchConfig(){
        viewModel?.appLaunchConfig(object : ResultCallback<LaunchConfigData> {
            override fun onSuccess(launchConfigData: LaunchConfigData) {
                WebUpdateService.start(this@ConfigDataUpServer, launchConfigData.offlinePackage)
                launchConfigData.appVersion?.let {
                    FormalVersionManager.getInstance().tryShowUpdate(false, it, null)
                }
                // The config is set in memory first, then stale resources are cleared, then it is
                // persisted with saveBaseConfig.
                UserManager.setBaseConfig(launchConfigData.initConfig)
                clearChangedResources(launchConfigData.initConfig)
                UserManager.saveBaseConfig(launchConfigData.initConfig)
            }

            override fun onError(exception: ErrorMessage) {

            }

        })
    }

    private fun createViewModel(){
        this.viewModel = ConfigViewModel()
    }

    /**
     * This listener path sets and saves the config without the resource check that
     * loadLaunchConfig performs.
     */
    override fun onHttpCallSuecss(result: BaseConfig) {
        UserManager.setBaseConfig(result)
        UserManager.saveBaseConfig(result)
    }

    override fun onHttpCallError(exception: ErrorMessage) {
    }

    companion object Starter {
        fun start(context: Context?) {
            // A null context makes start a no-op, and any exception thrown by startService is
            // swallowed so callers never see it.
            context ?: return
            try {
               context.startService(Intent(context, ConfigDataUpServer::class.java))
            } catch (e: Exception) {
            }
        }
    }
}
