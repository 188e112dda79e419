package com.veldelor.goods.bean

// picker数据
data class PickerDataInfo(
        var column: Int = 0,
        var source: MutableList<PickerImtenInfo>? = null,
)
