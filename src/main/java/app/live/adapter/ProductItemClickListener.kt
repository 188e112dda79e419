/*
 * Callback for row taps with product and position, and for opening product info.
 */
package app.live.adapter

import com.veldelor.goods.bean.LiveRoomDetailBean

interface ProductItemClickListener {
    fun onItemClick(product: LiveRoomDetailBean.Product?, position: Int)
    fun onToProductInfo(product: LiveRoomDetailBean.Product?)
}
