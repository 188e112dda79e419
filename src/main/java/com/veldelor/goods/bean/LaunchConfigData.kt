/*
 * Holds launch data: a required base config plus nullable offline-cache, version and
 * startup-banner entries, so callers must null-check all but the config.
 */
package com.veldelor.goods.bean

import com.veldelor.goods.app.BaseConfig

data class LaunchConfigData(
    var initConfig: BaseConfig,
    var offlinePackage: OfflineCacheInfo?,
    var appVersion: FormalVersionInfo?,
    var bannerList: List<StartupBean>?
)
