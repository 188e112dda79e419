package com.veldelor.goods.bean

/**
 * Description :任务结果
 */
data class TaskResult(
    var isSucesss: Boolean,
    var errorMsg: String = "",
    var data: Any? = ""
)
