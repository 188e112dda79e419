/*
 * Attaches a HotFragment built from a preview bitmap and an optional product to the given activity
 * as soon as the loader is constructed.
 */
package com.veldelor.goods.util.share

import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import com.veldelor.goods.bean.ProductInfoBean

class HotShareLoader(activity: AppCompatActivity?, private val bitmap: Bitmap, private val productInfoBean: ProductInfoBean?) : ShareFragmentLoader<HotFragment>(){

    init {
        super.setActivity(activity)
        attachFragment()
    }

    override fun createFragment(): HotFragment {
        return HotFragment(this.bitmap,this.productInfoBean)
    }


}
