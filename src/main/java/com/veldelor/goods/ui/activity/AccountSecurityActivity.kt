/*
 * Shows the account security screen: the formatted mobile number, entries for changing the mobile
 * number and password, account cancellation, and the WeChat binding state. The binding state is
 * kept in the accounts list and the isBindWechat flag, which setBindeData rebuilds from that list.
 * This happens after the status fetch on every resume, after a successful bind and after an
 * unbind. Tapping the WeChat row either starts authorization to bind or asks for confirmation
 * before unbinding, depending on isBindWechat. An intent extra can request a one-time guide dialog
 * that points at the WeChat row.
 */
package com.veldelor.goods.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.veldelor.goods.R
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.OtherAccountBean
import com.veldelor.goods.http.ErrorBean
import com.veldelor.goods.http.ResultObject
import com.veldelor.goods.http.ResultCallback
import com.veldelor.goods.http.HttpCallback
import com.veldelor.goods.ui.widget.dialog.WechatGuideDialog
import com.veldelor.goods.util.WebRouter
import com.veldelor.goods.util.ShareUtil
import com.veldelor.goods.util.BankCardUtil
import com.veldelor.goods.app.UserManager
import com.umeng.socialize.bean.SHARE_MEDIA
import toast.ToastUtil as ToastHelper
import databinding.ActivityAccountSecurityBinding
import app.dialog.DialogHelper
import share.ShareAuthListener
import share.ShareLoginHelper
import network.UserApi

/**
 * 账号安全
 */
class AccountSecurityActivity : VbBaseActivity<BaseViewModel, ActivityAccountSecurityBinding>(), View.OnClickListener {
    // 进入标记 为"1"时弹出微信绑定引导
    var showWechatGuide: String = "0"
    // 账户绑定数据
    private var accounts: List<OtherAccountBean>? = null
    // 是否已绑定微信
    var isBindWechat = false

    override fun getVbBindingView(): ViewBinding {
        return ActivityAccountSecurityBinding.inflate(layoutInflater)
    }

    override fun getPagerDescribe(): String {
        return "账号安全"
    }

    override fun isShowTitle(): Boolean {
        return true
    }

    /**
     * Only a non-null extra replaces the default "0"; any value other than "1" means no guide is
     * shown.
     */
    override fun initData() {
        intent?.let {
            val guide = it.getStringExtra("showWechatGuide")
            if (null != guide) {
                showWechatGuide = guide
            }
        }
    }

    override fun initView() {
        setTitleName("账号安全")
        binding.rlMobile.setOnClickListener(this)
        binding.rlPwd.setOnClickListener(this)
        binding.rlAccountCancellation.setOnClickListener(this)
        binding.tvBindWechat.setOnClickListener(this)
        binding.tvMobile.text = (BankCardUtil.formatMobile(UserManager.getUser().mobile))
    }

    override fun onReloadData() {

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rlMobile -> {
                startActivity(Intent(this, ModifyMobileStepOneActivity::class.java))
            }

            R.id.rlPwd -> {
                val bundle = Bundle()
                // The password flow receives the current user's mobile number under the
                // "userMobile" key.
                bundle.putString("userMobile", UserManager.getUser().mobile)
                gotoActivityWithBundle(ModifyPwdStepOneActivity::class.java, bundle)
            }

            R.id.rl_accountCancellation -> {
                WebRouter.openLogoutPage(this, null)
            }

            R.id.tvBindWechat -> {
                // isBindWechat reflects the last list passed through setBindeData, so before the
                // first status response it is false and a tap starts binding.
                if (isBindWechat)
                    openUnBindAccountDialog(SHARE_MEDIA.WEIXIN)
                else bindOtherAccount(SHARE_MEDIA.WEIXIN);
            }
        }
    }

    /**
     * 绑定第三方账号
     */
    private fun bindOtherAccount(media: SHARE_MEDIA) {
        // Only bind results change state here: a successful bind replaces the account list with
        // the one from the callback and refreshes the row, and a bind error is shown as a toast.
        // Cancelling and plain authorization success do nothing.
        val loginHelper = ShareLoginHelper(this, object : ShareAuthListener {
            override fun onBindSuccess(platform: SHARE_MEDIA, accounts: List<OtherAccountBean>?) {
                this@AccountSecurityActivity.accounts = accounts
                setBindeData()
            }

            override fun onBindError(platform: SHARE_MEDIA, error: String) {
                ToastHelper.show(error)
            }

            override fun onAuthCancel(platform: SHARE_MEDIA) {
            }

            override fun onAuthSuccess(platform: SHARE_MEDIA) {
            }
        })
        loginHelper.startAuth(media, false)
    }

    /**
     * 获取微信绑定状态
     */
    private fun getWechatBindStatus() {
        UserApi.getInstance().getBindAccounts(object : HttpCallback<ResultObject>(this@AccountSecurityActivity) {
            override fun onError(err: ErrorBean) {
                ToastHelper.show(err.msg)
            }

            override fun onSuccess(result: ResultObject?) {
                // The response data is cast unchecked to a list of accounts; a null result leaves
                // the list null, which setBindeData shows as unbound.
                this@AccountSecurityActivity.accounts = result?.data as List<OtherAccountBean>?
                setBindeData()
            }
        })
    }

    private fun openUnBindAccountDialog(media: SHARE_MEDIA) {
        // Only the right button ("确定") unbinds; the left button does nothing else.
        DialogHelper.DialogBuilder.create()
            .setTitle("取消绑定？")
            .setRightMsg("确定")
            .setLeftMsg("取消")
            .setCallback(object : DialogHelper.ButtonClickCallback {
                override fun onLeftClickCall(msg: String) {
                }

                override fun onRightClickCall(msg: String) {
                    unBindAccount(media)
                }
            })
            .build(this)
            .show()
    }

    /**
     * Only the first account is inspected. WeChat counts as bound when its source is 1, and then
     * its nickname is shown. Any other source, an empty list or a null list clears the flag and
     * shows "去绑定".
     */
    private fun setBindeData() {
        accounts?.let {
            if (it.isNotEmpty()) {
                val bean = it[0]
                if (bean.source == 1) {
                    isBindWechat = true
                    binding.tvWechatStatus.text = bean.nickName
                } else {
                    isBindWechat = false
                    binding.tvWechatStatus.text = "去绑定"
                }
            } else {
                isBindWechat = false
                binding.tvWechatStatus.text = "去绑定"
            }
        } ?: kotlin.run {
            isBindWechat = false
            binding.tvWechatStatus.text = "去绑定"
        }
    }

    /**
     * 解绑
     * [media] 1:微信 2:QQ 3:微博
     */
    private fun unBindAccount(media: SHARE_MEDIA) {
        // Media other than WeChat, QQ and Sina leave type null, which is still passed to
        // unbindAccount.
        var type: String? = null
        when (media) {
            SHARE_MEDIA.WEIXIN -> type = "1"
            SHARE_MEDIA.QQ -> type = "2"
            SHARE_MEDIA.SINA -> type = "3"
            else -> {}
        }
        // The progress dialog is hidden in both the error and the success callback.
        showProgressDialog()
        UserApi.getInstance().unbindAccount(type, object : HttpCallback<ResultObject>(this@AccountSecurityActivity) {
            override fun onError(err: ErrorBean) {
                hideProcessDialog()
                ToastHelper.show(err.msg)
            }

            override fun onSuccess(result: ResultObject?) {
                hideProcessDialog()
                ToastHelper.show("解绑成功")
                accounts = result?.data as List<OtherAccountBean>?
                setBindeData()
                // After the server unbinds, the local authorization for this platform is also
                // deleted through ShareUtil.
                ShareUtil.getInstance().deleteOauth(this@AccountSecurityActivity, media, null)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (showWechatGuide == "1") {
            // Resetting the flag before showing the guide makes it appear only on the first
            // resume, not when the user returns to the screen later.
            showWechatGuide = "0"
            // Posting to the row runs after it has been laid out, so getLocationOnScreen gives its
            // real position; the dialog receives the row's on-screen y coordinate, location[1].
            binding.tvBindWechat.post {
                val location = IntArray(2)
                binding.tvBindWechat.getLocationOnScreen(location)
                val wechatGuideDialog = WechatGuideDialog(this@AccountSecurityActivity, location[1])
                wechatGuideDialog.show()
            }
        }
        // 获取微信是否已绑定
        getWechatBindStatus()
    }

}
