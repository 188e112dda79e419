package com.veldelor.goods.base.viewbase

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldelor.goods.base.view.PagerStatesView

/**
 * The page-state and title-bar calls a page makes on its base view.
 */
interface ViewBaseHelper {
    fun showNewWorkError(networkErrorOnClick: PagerStatesView.PagerClickListener?)
    fun goneNewWorkError()
    fun showLoadData()
    fun hideLoadData()
    fun showPromptView(text: String, type: Int, clickListener: PagerStatesView.PagerClickListener?)
    fun hidePromptView()
    fun notDataIsVisib(): Boolean
    fun setRightIcon(resId: Int, onCLickLinsenr: View.OnClickListener)
    val rightImager: ImageView?
    val rightText: TextView?
    fun setTitleName(title: String)
    fun onMyPause()
}
