/*
 * A bottom-panel login activity offering WeChat one-key login, phone login, and a banner image at
 * the top. initView reads the "type" extra, sizes the window, and wires the clicks. initData then
 * asks OneKeyLoginApi for an advertisement, sending the stored dialog show count and that type.
 * Both the success and error paths lead to setAtmosphereMap, which shows either the fetched image
 * or a bundled default. A WeChat success sets isLoginSucceed before closing. The overridden finish
 * then either schedules DelayedLoginFinish or clears LoginStateHelper, and resets the flag
 * afterwards.
 */
package com.veldelor.goods.ui.widget.dialog

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import api.OneKeyLoginApi
import auth.AuthListener
import com.veldelor.goods.R
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.app.BaseConfig
import com.veldelor.goods.app.UserPrefs
import com.veldelor.goods.app.StatisticsHelper
import com.veldelor.goods.app.UserManager
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.OneKeyLoginAdvertiseBean
import com.veldelor.goods.httpbase.HttpCallback
import com.veldelor.goods.httpbase.Result
import com.veldelor.goods.ui.activity.LoginWithVerifyCodeActivity
import com.veldelor.goods.ui.activity.login.LoginCheckCallback
import com.veldelor.goods.ui.activity.login.WeChatOneKeyLoginManager
import com.veldelor.goods.util.DelayTask
import com.veldelor.goods.util.DisplayUtil
import com.veldelor.goods.util.ImageLoader
import com.veldelor.goods.util.LoginStateHelper
import com.veldelor.goods.util.ParseUtil
import com.veldelor.goods.util.ScreenUtil
import databinding.DialogNewOnKeyLoginBinding
import privacy.PrivacyProtocolHelper
import wechatlogin.LoginResultListener

class NewOnKeyLoginDialog :
    VbBaseActivity<BaseViewModel, DialogNewOnKeyLoginBinding>(),
    View.OnClickListener,
    LoginResultListener {
    override val getAcitivityIsDestroy: Boolean
        get() = super.getAcitivityIsDestroy

    override fun isShowTitle(): Boolean = false

    override fun getPagerDescribe(): String = "界面弹窗"

    /**
     * Starts at 2, and initView replaces it with the intent's "type" extra, also defaulting to 2.
     * It is sent as the second argument of fetchAdvertise.
     */
    private var type: Int = 2

    /**
     * Inflates with the layout inflater of mActivity, which holds this activity from construction.
     */
    override fun getVbBindingView(): ViewBinding = DialogNewOnKeyLoginBinding.inflate(mActivity!!.layoutInflater)

    private var mWeChatOnKeyLoingManager: WeChatOneKeyLoginManager? = null
    private var mActivity: AppCompatActivity? = this

    override fun onReloadData() = Unit

    override fun initView() {
        intent.apply {
            // The this@ label is required here: inside intent.apply, a bare `type` would refer to
            // the Intent's own type property.
            this@NewOnKeyLoginDialog.type = getIntExtra("type", 2)
        }
        binding.btnDismiss.setOnClickListener {
        }
        val window = window
        window?.run {
            // The attributes object is edited in place: width matches the parent, height is 452
            // dp, and gravity is bottom, so the window sits as a panel along the lower edge.
            val layoutParams = attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = DisplayUtil.dpToPx(mActivity, 452)
            window.setGravity(Gravity.BOTTOM)
        }
        mWeChatOnKeyLoingManager = WeChatOneKeyLoginManager(mActivity!!, this)
        PrivacyProtocolHelper().setup(mActivity!!, binding.tvPrivacyProtocol, PrivacyProtocolHelper.loginProtocols())
        binding.btnWeChatLogin.setOnClickListener(this)
        binding.tvPhoneLogin.setOnClickListener(this)
    }

    override fun initData() {
        OneKeyLoginApi.getInstance()
            .fetchAdvertise(dialogShowTimes, type, object : HttpCallback<OneKeyLoginAdvertiseBean>(this) {
                // The banner is set only when both the result and its data are non-null. A
                // successful response with no data leaves the banner untouched.
                override fun onSuccess(result: Result<OneKeyLoginAdvertiseBean>?) {
                    result?.run {
                        data?.run {
                            advertiseBean = data
                            setAtmosphereMap()
                        }
                    }
                }

                override fun onError(result: Result<OneKeyLoginAdvertiseBean>?) {
                    super.onError(result)
                    // On error advertiseBean stays null, so setAtmosphereMap falls through to
                    // setDefaultImg.
                    setAtmosphereMap()
                }
            })
    }

    private var advertiseBean: OneKeyLoginAdvertiseBean? = null
    /**
     * The fallback banner height in dp. It is used by the default image and whenever the
     * advertised ratio is zero or would produce too tall an image.
     */
    private val adImageHeightDp = 111

    /**
     * Read fresh from preferences on every access and converted with ParseUtil.parseInt.
     */
    private val dialogShowTimes: Int
        get() = ParseUtil.parseInt(UserPrefs.getCommonString(AppApplication.getInstance(), "key_dialog_show_times"))

    /**
     * A missing bean or an empty image shows the default. Otherwise the height is screenWidth ×
     * pixelRatio. For example, 1080 × 0.3 = 324 px fits a 2340 px screen, whose half is 1170. By
     * contrast, 1080 × 1.2 = 1296 px exceeds 1170 and drops back to 111 dp.
     */
    private fun setAtmosphereMap() {
        val image = binding.logAtmosphere
        if (advertiseBean != null) {
            val screenWidth = ScreenUtil.getScreenWidth(mActivity)
            val screenHeight = ScreenUtil.getScreenHeight(mActivity)
            if (advertiseBean != null && !TextUtils.isEmpty(advertiseBean!!.image)) {
                val radius = DisplayUtil.dpToPx(mActivity, 20)
                image.setTopLeftRadius(radius)
                image.setTopRightRadius(radius)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                var atmosphereHeight: Int
                // A ratio of exactly 0 cannot size the image, so the fixed 111 dp height applies.
                if (advertiseBean!!.pixelRatio == 0f) {
                    atmosphereHeight = DisplayUtil.dpToPx(mActivity, adImageHeightDp)
                } else {
                    atmosphereHeight = (screenWidth * advertiseBean!!.pixelRatio).toInt()
                    // The half-screen cap is applied only when a positive screen height was
                    // reported.
                    if (screenHeight > 0 && atmosphereHeight > screenHeight / 2) {
                        atmosphereHeight = DisplayUtil.dpToPx(mActivity, adImageHeightDp)
                    }
                }
                val layoutParams =
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, atmosphereHeight)
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                image.layoutParams = layoutParams
                val config: BaseConfig = UserManager.getConfig()
                // The image URL is built from the bean's image through the config's
                // getImageUrlMiddle.
                ImageLoader.load(config.getImageUrlMiddle(advertiseBean!!.image), image)
            } else {
                setDefaultImg()
            }
        } else {
            setDefaultImg()
        }
    }

    /**
     * Uses the same 20 dp top corners and centre-crop as the fetched banner, but with a fixed 111
     * dp height and the bundled drawable.
     */
    private fun setDefaultImg() {
        val image = binding.logAtmosphere
        val radius = DisplayUtil.dpToPx(mActivity, 20)
        image.setTopLeftRadius(radius)
        image.setTopRightRadius(radius)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        val layoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.dpToPx(mActivity, adImageHeightDp)
            )
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        image.layoutParams = layoutParams
        image.setImageResource(R.drawable.login_atmosphere_img)
    }


    /**
     * Nothing in this class assigns it, so the onResult call below runs only if it is set from
     * elsewhere.
     */
    private var mAuthListener: AuthListener? = null



    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnWeChatLogin -> {
                // This is the same agreement gate as on the full-screen page: login starts only
                // after onAgreed ticks the box.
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
                mActivity?.startActivity(
                    Intent(
                        mActivity,
                        LoginWithVerifyCodeActivity::class.java
                    )
                )
                // Closing after starting phone login goes through the overridden finish. Because
                // the flag is false there, that close clears the login state.
                finish()
            }
        }
    }


    override fun onWechatLoginSucess() {
        mAuthListener?.onResult(true)
        if (UserManager.getUser() != null) {
            StatisticsHelper.trackLogin(
                "${UserManager.getUser()?.getId()}",
                "微信登录半弹窗"
            )
            StatisticsHelper.flush()
        }
        // The flag must be set before finish, because finish reads it to choose the delayed
        // mark-logged-in path.
        isLoginSucceed = true
        finish()
    }

    private var isLoginSucceed = false

    override fun onBindPhone() {
        finish()
    }

    /**
     * The transition animation is disabled. Every close other than a WeChat success (phone login,
     * phone binding, or a tap) takes the clear branch.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0,0)
        if (isLoginSucceed) {
            // DelayedLoginFinish marks the user as logged in once the delay of 300 passes.
            DelayTask().postDelayed(300, DelayedLoginFinish())
        } else {
            LoginStateHelper.clear()
        }
        // The flag is reset so that a second finish call, for example from another touch, takes
        // the clear path.
        isLoginSucceed = false
    }

    /**
     * An ACTION_UP that no child view consumed reaches this handler. It closes the panel and is
     * reported as handled.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            finish()
            return true
        }
        return super.onTouchEvent(event)
    }

}
