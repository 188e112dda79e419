/*
 * Holds a patch URL, a full-package URL and a target MD5, all required strings.
 */
package com.veldelor.goods.bean

data class OfflineCacheInfo(
    //离线缓存差分文件地址
    var patchUrl: String,
    //更新整包地址
    var replaceUrl: String,
    //离线缓存目标文件md5
    var targetMd5: String
)
