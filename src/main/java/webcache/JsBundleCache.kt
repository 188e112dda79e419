/*
 * Builds the on-disk locations for downloaded offline bundles, keyed by pack type and the current
 * environment name, and switches offline mode on CacheWebViewClient.
 */
package webcache

import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.DevelopEnv
import com.veldelor.goods.localfile.cache.CachePaths
import java.io.File

object JsBundleCache {

    fun getBasePath(packType: String): String {
        // For packType "wv" this is <files dir>/offinecache/wv/<env name>, so each environment
        // keeps its own copy.
        return CachePaths.getFilesDirPath(AppApplication.getInstance().applicationContext) + "/offinecache/" + packType + "/" + DevelopEnv.getEnvName()
    }

    fun getPackageZipPath(packegType: String, isCreate: Boolean = false): String {
        val path = getBasePath(packegType) + "/" + packegType + ".zip"
        if (isCreate) {
            val file = File(path)
            if (!file.exists()) {
                // Only the parent folder is created so the zip can be written there; the zip file
                // itself is not created.
                file.parentFile?.mkdirs()
            }
        }
        return path
    }

    fun getUnzipPath(packType: String, isCreate: Boolean = false): String {
        val path = getBasePath(packType) + "/Unzip"
        if (isCreate) {
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        return path
    }

    fun setOfflineFlag(onOfflineFlag: Boolean) {
        CacheWebViewClient.offlineEnabled = onOfflineFlag
    }
}
