package com.veldelor.goods.bean

/**
 * One file or folder of the app's storage as the cache screen lists it: its size in bytes
 * (a folder's is the sum below it) and, for a folder, what it holds.
 */
data class FileInfo(
    var fileName: String?,
    var filePath: String?,
    var isFile: Boolean,
    var fileSzie: Long,
    var childList: List<FileInfo>?
)
