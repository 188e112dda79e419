package download

/**
 * Told when a zip package has been saved.
 */
interface ZipDownloadListener {
    fun onDownLoadFileSucess(filePath: String)
}
