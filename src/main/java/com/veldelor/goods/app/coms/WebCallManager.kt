/*
 * Wraps a key and optional data in a JsCallObserverData and posts it on the "js_call" EventBus2
 * channel, where WebCallViewModel instances hand the data to the callback registered under that
 * key.
 */
package com.veldelor.goods.app.coms

import com.veldelor.goods.base.bean.JsCallObserverData

import eventbus.EventBus2

object WebCallManager {
    /**
     * 个人主页我受寄商品、买家秀跳转状态
     */
    const val MY_BUY_SHELL = "mineType"
    /**
     * app更新售卖列表
     */
    const val SEHLL_UP = "updateSellList"

    /**
     * app更新首页状态
     */
    const val HOME_LOGIN_VIEW_NOTIFY = "loginTabStatusChanged"

    fun callWebData(key: String, data: String? = "", isUserUpdate: Boolean = true) {
        val cal = JsCallObserverData(
            name = key,
            data = data,
            isDelete = isUserUpdate,
        )
        EventBus2.get("js_call").post(cal)
    }
}
