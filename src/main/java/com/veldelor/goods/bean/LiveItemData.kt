/*
 * Holds one live scene's details as mutable fields, with start and end times as Long and a product
 * list that defaults to null.
 */
package com.veldelor.goods.bean

data class LiveItemData(
        var anchorLevel: Int,
        var bannerUrl: String,
        var chiefAnnouncerAvatarUrl: String ,
        var chiefAnnouncerName: String,
        var endTime: Long,
        var startTime: Long,
        var isAttention: Int,
        var liveScenesId: Long,
        var liveScenesName: String,
        var livingUrl: String,
        var liveScenesStatus:Int,
        var productList:MutableList<LiveProductData>? = null)
