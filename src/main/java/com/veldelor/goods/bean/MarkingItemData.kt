/*
 * Holds one marked region: its four edges as percentages, rectangles for the box and each drag
 * handle, plus image and scan results. getRectangularCoordinatesData copies only the four
 * percentages out.
 */
package com.veldelor.goods.bean

import android.graphics.Bitmap
import android.graphics.RectF
import com.huawei.hms.ml.scan.HmsScan

class MarkingItemData {
    @JvmField
    var leftPercent: Float = 0f
    @JvmField
    var rightPercent: Float = 0f
    @JvmField
    var topPercent: Float = 0f
    @JvmField
    var bottomPercent: Float = 0f
    var bitmap: Bitmap? = null

    @JvmField
    var boxRectF = RectF() //整个选择框
    @JvmField
    var dragRectF = RectF() //整个拖动边框
    @JvmField
    var leftRectF = RectF() //左边的拖动边框
    @JvmField
    var leftTopRectF = RectF() //左上的拖动边框
    @JvmField
    var topRectF = RectF() //上边的拖动边框
    @JvmField
    var rightTopRectF = RectF() //右上的拖动边框
    @JvmField
    var rightRectF = RectF() //右边的拖动边框
    @JvmField
    var rightBottomRectF = RectF() //右下的拖动边框
    @JvmField
    var bottomRectF = RectF() //下边的拖动边框
    @JvmField
    var leftBottomRectF = RectF() //左下的拖动边框

    var isPictureSelection = false //是不是最外层框选状态

    @JvmField
    var sideBoxRectF = RectF() //真实显示的图片大小

    var imgPath: String? = "" //保存到本地的地址

    var hmsScan: HmsScan? = null //扫描结果

    var isScan = false //是否是扫码

    /**
     * Builds a new object on every call, so later edits to it never reach this item; the
     * rectangles, bitmap and scan data are not copied.
     */
    fun getRectangularCoordinatesData(): RectangularCoordinatesData {
        var rectangularCoordinatesData = RectangularCoordinatesData()
        rectangularCoordinatesData.leftPercent = leftPercent
        rectangularCoordinatesData.rightPercent = rightPercent
        rectangularCoordinatesData.topPercent = topPercent
        rectangularCoordinatesData.bottomPercent = bottomPercent
        return rectangularCoordinatesData
    }
}
