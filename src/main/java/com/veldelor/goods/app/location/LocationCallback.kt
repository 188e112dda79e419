package com.veldelor.goods.app.location

import com.veldelor.goods.bean.MyLocalation

/**
 * 定位回调
 */
interface LocationCallback {
    /**
     * 定位成功回调
     */
    fun onLocationReceived(location: MyLocalation?)

    /**
     * 定位超时回调（8秒内没有拿到消息，或有权限时4秒后）
     */
    fun onLocationTimeout(msg: String?)

    /**
     * 定位失败回调
     */
    fun onLocationFailed(msg: String?)
}
