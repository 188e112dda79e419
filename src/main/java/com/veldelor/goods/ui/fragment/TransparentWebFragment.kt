/*
 * A web fragment whose web view, content layout and error layout are all drawn fully transparent.
 */
package com.veldelor.goods.ui.fragment

class TransparentWebFragment : WebFragment() {

    override fun initView() {
        super.initView()
        dbWebView?.setBackgroundColor(0)
        binding.contentLayout.setBackgroundColor(0)
        binding.errorLayout.setBackgroundColor(0)
    }
}
