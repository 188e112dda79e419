package download

import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Saves the body of a GET to a file, on the calling thread (callers run it in workers). The file
 * is written beside its target first and moved into place only when complete.
 */
open class FileDownloader {

    companion object {
        internal val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
        }
    }

    /** The saved file's path, or null when the url is empty or the download fails. */
    fun download(url: String?, path: String): String? {
        if (url.isNullOrEmpty()) return null
        val target = File(path)
        val temp = File(path + ".part")
        return try {
            target.parentFile?.mkdirs()
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) return null
                temp.outputStream().use { out -> body.byteStream().copyTo(out) }
            }
            if (target.exists()) target.delete()
            if (!temp.renameTo(target)) return null
            target.absolutePath
        } catch (e: Exception) {
            temp.delete()
            null
        }
    }
}
