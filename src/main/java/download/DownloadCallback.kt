package download

/**
 * Told where a finished download was saved.
 */
interface DownloadCallback {
    fun onDownloaded(filePath: String)
}
