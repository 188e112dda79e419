/*
 * Receives the row data when a product list item is tapped.
 */
package productlist

import com.veldelor.goods.bean.ProductHomeData

interface ProductClickListener {
    fun onProductItemClick(item: ProductHomeData)
}
