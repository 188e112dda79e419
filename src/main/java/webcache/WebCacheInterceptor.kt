/*
 * Serves requests whose URL contains "/wv" from the unzipped "wv" bundle on disk, returning a
 * response that streams the local file, or null when no local file applies. loadLocalResponse maps
 * the URL path onto the unzip directory, keeps it inside that directory, picks a content type from
 * the suffix and opens the file through openFileStream. A folder request with no known suffix is
 * served its index.html. A separate on/off flag is set from a stored preference by refreshSwitch.
 */
package webcache

import android.text.TextUtils
import android.util.Log
import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.app.UserPrefs
import com.veldelor.goods.util.LogUtils
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.net.HttpURLConnection

object WebCacheInterceptor {
    /**
     * Stays true until refreshSwitch first runs.
     */
    private var enabled = true

    /**
     * Only these suffixes are recognized; anything else, including a name ending in a
     * query string, is "text/plain", which later marks a possible directory request.
     */
    private fun guessMimeType(filePath: String?): String {
        if (filePath != null) {
            if (filePath.endsWith(".css")) {
                return "text/css"
            } else if (filePath.endsWith(".html")) {
                return "text/html"
            } else if (filePath.endsWith(".js")) {
                return "application/javascript"
            } else if (filePath.endsWith(".ico")) {
                return "image/ico"
            } else if (filePath.endsWith(".jpg")) {
                return "image/jpg"
            } else if (filePath.endsWith(".jpeg")) {
                return "image/jpeg"
            } else if (filePath.endsWith(".png")) {
                return "image/png"
            } else if (filePath.endsWith(".gif")) {
                return "image/gif"
            }
        }
        return "text/plain"
    }

    /**
     * Canonical paths resolve ".." and links, so a path that climbs out of baseDir fails. The
     * separator check stops a sibling such as "Unzip2" from matching "Unzip".
     */
    private fun isInsideDir(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalPath
        val filePath = file.canonicalPath
        return filePath == basePath || filePath.startsWith(basePath + File.separator)
    }

    /**
     * Returns a buffered stream that the caller must close, or null for an empty name, a missing
     * file, a directory or a file that cannot be opened. When empFile is given, it is opened
     * instead of fileName.
     */
    fun openFileStream(fileName: String?, empFile: File?): InputStream? {
        if (TextUtils.isEmpty(fileName)) return null

        val f: File = empFile ?: File(fileName)
        if (!f.exists()) return null
        if (f.isDirectory) return null

        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(f)
        } catch (e: Exception) {
        }

        return if (fis != null) BufferedInputStream(fis) else null
    }

    fun loadLocalResponse(url: String): WebResourceResponse? {
        if (AppEnv.isDebug()) Log.d(
            "WebViewClient",
            "request from remote1 , $url"
        )

        // The query is cut off at the first "?", so it plays no part in the path or the type.
        val realUrl =
            if (url.contains("?")) url.split("?")
                .toTypedArray()[0] else url
        if (realUrl.contains("/wv")) {
            if (AppEnv.isDebug()) LogUtils.logInfo("WebViewClient", "开始加载本地：$url")

            // Keeps the text after the first "/wv" up to any next "/wv", so a URL ending in
            // "/wv/app/a.js" gives "/wv/app/a.js", which is then looked up under the unzip
            // directory.
            val urlDirPath = "/wv" + realUrl.split("/wv")
                .toTypedArray()[1]
            // The url without its query is used, so "b.js?v=2" is typed as a script.
            var contentType = guessMimeType(realUrl)
            val locaPath: String
            try {
                // isCreate stays false, so a missing unzip directory is not created and the lookup
                // simply finds no file.
                val unzipPath = JsBundleCache.getUnzipPath("wv")
                locaPath = unzipPath + urlDirPath
                if (AppEnv.isDebug()) Log.d(
                    "WebViewClient",
                    "locaPath:$locaPath"
                )
                val f = File(locaPath)
                // A path such as "/wv/../../x" resolves outside the unzip directory and gets no
                // response.
                if (!isInsideDir(File(unzipPath), f)) {
                    return null
                }
                if (!f.exists()) {
                    return null
                } else if (contentType == "text/plain" && f.isDirectory) {
                    val indexPath = locaPath + (if (locaPath.endsWith("/")) "index.html" else "/index.html")
                    contentType = "text/html"
                    if (AppEnv.isDebug()) Log.i(
                        "WebViewClient",
                        "本地路径:$indexPath"
                    )
                    val inputStream = openFileStream(indexPath, null)
                    if (null != inputStream) {
                        // Both branches send the same two CORS headers with status 200 and UTF-8
                        // encoding.
                        val responseHeaders = HashMap<String, String>(2)
                        responseHeaders["Access-Control-Allow-Origin"] = "*"
                        responseHeaders["Access-Control-Allow-Headers"] = "Content-Type"
                        return WebResourceResponse(
                            contentType,
                            "UTF-8",
                            HttpURLConnection.HTTP_OK,
                            "ok",
                            responseHeaders,
                            inputStream
                        )
                    }
                } else {
                    if (AppEnv.isDebug()) Log.i(
                        "WebViewClient",
                        "本地路径:$locaPath"
                    )
                    val inputStream = openFileStream(locaPath, null)
                    if (null != inputStream) {
                        val responseHeaders = HashMap<String, String>(2)
                        responseHeaders["Access-Control-Allow-Origin"] = "*"
                        responseHeaders["Access-Control-Allow-Headers"] = "Content-Type"
                        return WebResourceResponse(
                            contentType,
                            "UTF-8",
                            HttpURLConnection.HTTP_OK,
                            "ok",
                            responseHeaders,
                            inputStream
                        )
                    }
                }
            } catch (e: Exception) {
                return null
            }
        }
        return null
    }

    val isEnabled: Boolean
        get() = enabled

    fun refreshSwitch() {
        val soucsess = UserPrefs.getCommonString("h5_soucsess_connect")
        // The flag is on when the preference is unset, empty or exactly "false"; any other value
        // turns it off.
        enabled = TextUtils.isEmpty(soucsess) || "false" == soucsess
    }
}
