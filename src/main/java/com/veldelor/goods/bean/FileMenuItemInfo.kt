package com.veldelor.goods.bean

/**
 * One entry of the local settings menu: the text shown and the type code a tap is routed by.
 * Only the cache entry (type 1) carries sizes: the cache in use and the cache limit, in bytes.
 */
class FileMenuItemInfo @JvmOverloads constructor(
    var name: String,
    var type: Int,
    var size: Long = 0,
    var romSize: Long = 0
)
