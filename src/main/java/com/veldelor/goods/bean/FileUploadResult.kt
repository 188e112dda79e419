package com.veldelor.goods.bean

/**
 * One file of an upload, as sent to pages: the local path, its network address once uploaded,
 * "1" in uploadError when the upload failed, and the percent done while it runs.
 */
data class FileUploadResult(
    var path: String = "",
    var networkPath: String = "",
    var uploadError: String = "",
    var progress: String = ""
)
