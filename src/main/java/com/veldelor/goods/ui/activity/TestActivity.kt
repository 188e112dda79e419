/*
 * Test screen with two tappable texts. The title text switches the language setting to type 1,
 * restarts the main tabs and closes this screen. The subtitle text opens the customer service
 * progress page in WebLoadActivity, and the title bar is hidden.
 */
package com.veldelor.goods.ui.activity

import android.view.View
import com.veldelor.goods.R
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.LanguageManager
import com.veldelor.goods.app.UserLogoutManager
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseActivity
import app.databinding.TwoTextBinding
import androidx.viewbinding.ViewBinding

class TestActivity : VbBaseActivity<BaseViewModel, TwoTextBinding>() {


    /**
     * The language type is set before the main tabs start, so they start with the new setting;
     * finish then removes this screen.
     */
    private fun onLogoutClick(v: View) {
        LanguageManager.setLanguageType(1)
        UserLogoutManager.startMainTabs(AppApplication.getInstance().applicationContext)
        finish()
    }

    private fun onCustomerServiceClick(v: View) {
        // The path is appended to AppConfig.mixUrl, and hideHeader=1 is sent as a query parameter.
        var url = AppConfig.mixUrl + "/wv/customer/service-progress/?hideHeader=1";
        WebLoadActivity.startWithUrl(this, url)
    }

    override fun getVbBindingView(): ViewBinding {
        return TwoTextBinding.inflate(layoutInflater)
    }



    override fun getPagerDescribe(): String {
        return "测试"
    }

    override fun initData() {

    }

    override fun initView() {
        // Method references turn the private View handlers into click listeners.
        binding.titleText.setOnClickListener(this::onLogoutClick)
        binding.subtitleText.setOnClickListener(this::onCustomerServiceClick)

    }

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun onReloadData() {
    }
}
