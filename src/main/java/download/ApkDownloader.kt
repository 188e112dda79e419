package download

import android.os.Handler
import android.os.Looper

/**
 * Downloads an installer package off the main thread; the callback hears the saved path on the
 * main thread, onFailure when the download fails.
 */
class ApkDownloader {

    fun download(url: String?, path: String, callback: DownloadCallback?, onFailure: ((String?) -> Unit)?) {
        Thread {
            val saved = FileDownloader().download(url, path)
            Handler(Looper.getMainLooper()).post {
                if (saved != null) callback?.onDownloaded(saved) else onFailure?.invoke(url)
            }
        }.start()
    }
}
