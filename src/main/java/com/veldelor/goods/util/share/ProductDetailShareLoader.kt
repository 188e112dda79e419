/*
 * Attaches a NewProductDetailShareFragment for the given detail bean to the activity during
 * construction.
 */
package com.veldelor.goods.util.share

import androidx.appcompat.app.AppCompatActivity
import com.veldelor.goods.bean.NewOridyctDetaukBean
import com.veldelor.goods.util.share.fragment.NewProductDetailShareFragment

class ProductDetailShareLoader(
    activity: AppCompatActivity?,
    private val productDetailBean: NewOridyctDetaukBean
) : ShareFragmentLoader<NewProductDetailShareFragment>() {
    init {
        // The activity must be set before attachFragment, otherwise the fragment is created but
        // never added.
        setActivity(activity)
        attachFragment()
    }

    override fun createFragment(): NewProductDetailShareFragment {
        return NewProductDetailShareFragment.newInstance(productDetailBean)
    }


}
