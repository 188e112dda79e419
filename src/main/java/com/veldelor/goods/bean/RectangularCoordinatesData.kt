package com.veldelor.goods.bean

import android.graphics.Bitmap
import com.huawei.hms.ml.scan.HmsScan

/**
 * 初始化矩形坐标点 数据类
 */
data class RectangularCoordinatesData(
    //左边 百分比
    var leftPercent: Float = 0f,
    //顶部百分比
    var topPercent: Float = 0f,
    //右边 百分比
    var rightPercent: Float = 0f,
    //底部 百分比
    var bottomPercent: Float = 0f,
    //扫描数据，包含码类型及码内容等
    var hmsScan: HmsScan? = null,
    //是否是扫描图片
    var isScan: Boolean = false,
    //图片路径
    var imgPath: String? = "",
    //图片的bitmap
    var bitmap: Bitmap? = null,
    //是其他图片选取库进来的
    var isPictureSelection: Boolean = false
)
