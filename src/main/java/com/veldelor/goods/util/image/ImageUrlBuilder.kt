/*
 * Builds image URLs from stored paths. Each sized builder first settles the suffix and then
 * decides on the prefix from the original string. A path that already carries any of the three
 * suffixes keeps it, so asking for another size does not change it. Null gives "". Only
 * toMiddleUrl also returns "" for an empty string, while the others would still build a URL;
 * getUrl never passes them one.
 */
package com.veldelor.goods.util.image

import com.alibaba.fastjson.annotation.JSONField

object ImageUrlBuilder {

    private const val baseUrl = "https://img.cdn.example/"
    private const val thumbSuffix = "@!thumb"
    private const val middleSuffix = "@!middle"
    private const val detailThumbSuffix = "@!detail-thumb"

    // Relative paths get the base URL; a size suffix is added unless one is already present

    @JSONField(serialize = false)
    fun toThumbUrl(img: String?) : String {
        if (img == null) return ""
        val path = if (img.contains(thumbSuffix)
            || img.contains(middleSuffix)
            || img.contains(detailThumbSuffix)){
            img
        }else{
            img + thumbSuffix
        }
        return if (!img.startsWith("http")){
            baseUrl + path
        }else {
            path
        }
    }

    @JSONField(serialize = false)
    fun toMiddleUrl(img: String?) : String {
        if (img.isNullOrEmpty()) return ""
        // Both branches keep the path. For example, "a.jpg@!thumb" stays a thumbnail URL and does
        // not become a middle one.
        val path = if (img.contains(thumbSuffix)){
            img
        }else if (img.contains(middleSuffix)
            || img.contains(detailThumbSuffix)){
            img
        }else{
            img + middleSuffix
        }
        return if (!img.startsWith("http")){
            baseUrl + path
        }else {
            path
        }
    }

    @JSONField(serialize = false)
    fun toDetailThumbUrl(img: String?) : String {
        if (img == null) return ""
        // The existing thumb or middle suffix wins. For example, "a.jpg@!middle" is not upgraded
        // to detail-thumb.
        val path = if (img.contains(thumbSuffix)
            || img.contains(middleSuffix)){
            img
        }else if (img.contains(detailThumbSuffix)){
            img
        }else{
            img + detailThumbSuffix
        }
        return if (!img.startsWith("http")){
            baseUrl + path
        }else {
            path
        }
    }

    @JSONField(serialize = false)
    fun toFullUrl(img: String?) : String{
        if (img == null) return ""
        return if (!img.startsWith("http")){
            baseUrl + img
        }else {
            img
        }
    }

}
