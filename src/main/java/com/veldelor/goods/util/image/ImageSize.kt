/*
 * These are the sizes callers can request. The first three types match ImageUrlBuilder's suffix
 * names.
 */
package com.veldelor.goods.util.image

enum class ImageSize(var type : String, var alter: String) {
    //小图
    MIN_IMG("thumb", "小图"),
    IN_THE_IMG("middle", "中图"),
    MAX_IMG("detail-thumb", "大图"),
    ORIGINAL_IMG("default", "原图"),
}
