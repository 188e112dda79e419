package download

import okhttp3.Callback
import okhttp3.Request

/**
 * Downloads zip packages: to a file on the calling thread, or as a raw response handed to an
 * OkHttp callback (which saves it itself).
 */
class ZipDownloader : FileDownloader() {

    fun download(url: String, path: String?, headers: Map<String, String>?, callback: Callback) {
        val builder = Request.Builder().url(url)
        headers?.forEach { (k, v) -> builder.addHeader(k, v) }
        client.newCall(builder.build()).enqueue(callback)
    }

    /**
     * Saves the zip at url to path on the calling thread and then hands the saved path to
     * listener; a failed download reports nothing. headers are not sent on this path.
     */
    fun download(url: String, path: String?, listener: ZipDownloadListener, headers: Map<String, String>?) {
        val saved = download(url, path ?: return) ?: return
        listener.onDownLoadFileSucess(saved)
    }
}
