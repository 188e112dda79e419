/*
 * Opens the product share dialog for a product detail bean, creating a new ProductShareHelper on
 * each run.
 */
package com.veldelor.goods.ui.router

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.veldelor.goods.bean.NewOridyctDetaukBean
import com.veldelor.goods.util.ProductShareHelper

class ShowProductDetailCoroutine(
        val productDetailBean: NewOridyctDetaukBean,
        val currentActivity: Activity
)
{
    fun run()
    {
        val shareHelper = ProductShareHelper()
        shareHelper.showShareDialog(
                productDetailBean,
                currentActivity as AppCompatActivity
        )

    }
}
