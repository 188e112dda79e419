/*
 * A full-screen login page that offers WeChat one-key login or a switch to phone verification-code
 * login. initView sets up the privacy-protocol text and the three click targets, and builds a
 * WeChatOneKeyLoginManager, passing this activity for both arguments. A tap on the WeChat button
 * starts the manager's login only once the agreement checkbox is ticked. The manager then reports
 * back through onWechatLoginSucess or onBindPhone, and both of these close the page.
 */
package com.veldelor.goods.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.veldelor.goods.R
import com.veldelor.goods.app.LoginHelper
import com.veldelor.goods.app.StatisticsHelper
import com.veldelor.goods.app.UserManager
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.ui.activity.LoginWithVerifyCodeActivity
import databinding.ActivityWeChatLoginBinding
import privacy.PrivacyProtocolHelper
import wechatlogin.LoginResultListener

class WeChatLoginActivity :
    VbBaseActivity<BaseViewModel, ActivityWeChatLoginBinding>(),
    View.OnClickListener,
    LoginResultListener {
    override fun isShowTitle(): Boolean = false

    override fun getPagerDescribe(): String = "微信登录全弹窗"

    override fun getVbBindingView(): ViewBinding = ActivityWeChatLoginBinding.inflate(layoutInflater)

    /**
     * Stays null until initView runs. Because the click handler calls it through ?., a WeChat tap
     * before that point does nothing.
     */
    private var mWeChatOnKeyLoingManager: WeChatOneKeyLoginManager? = null

    override fun onReloadData() = Unit

    override fun initView() {
        // The helper renders the login protocols into tvPrivacyProtocol. The checkbox cbAgreement
        // is read separately in onClick.
        PrivacyProtocolHelper().setup(this, binding.tvPrivacyProtocol, PrivacyProtocolHelper.loginProtocols())
        binding.ivClose.setOnClickListener(this)
        binding.btnWeChatLogin.setOnClickListener(this)
        binding.tvPhoneLogin.setOnClickListener(this)
        mWeChatOnKeyLoingManager = WeChatOneKeyLoginManager(this, this)
    }

    /**
     * The login check runs after super.onCreate. With a logged-in session there is nothing to log
     * in to, so this screen closes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isLogin: Boolean = LoginHelper.isLogin()
        if (isLogin) {
            finish()
        }
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClose -> {
                finish()
            }

            R.id.btnWeChatLogin -> {
                // While the box is unchecked, login is started only from onAgreed. That callback
                // ticks the box first, so any later tap takes the direct login branch.
                if (!binding.cbAgreement.isChecked) {
                    mWeChatOnKeyLoingManager?.checkAgreement(object : LoginCheckCallback {
                        override fun onAgreed() {
                            binding.cbAgreement.isChecked = true
                            mWeChatOnKeyLoingManager?.login()
                        }
                    })
                } else {
                    mWeChatOnKeyLoingManager?.login()
                }
            }

            R.id.tvPhoneLogin -> {
                startActivity(
                    Intent(
                        this,
                        LoginWithVerifyCodeActivity::class.java
                    )
                )
                // The page closes right after it starts the phone-login page, so going back from
                // there does not return here.
                finish()
            }
        }
    }

    override fun onWechatLoginSucess() {
        // The login event is recorded only when a user is stored. getUser is called again inside
        // the string template, and flush runs directly after trackLogin.
        if (UserManager.getUser() != null) {
            StatisticsHelper.trackLogin(
                "${UserManager.getUser()?.getId()}",
                "微信登录全弹窗"
            )
            StatisticsHelper.flush()
        }

        // Runs whether or not a user was found, so the page closes on every WeChat success
        // callback.
        finish()
    }

    /**
     * When the result calls for binding a phone, this page takes no action of its own and just
     * closes.
     */
    override fun onBindPhone() {
        finish()
    }
}
