/*
 * A header strip that shows a login prompt and opens the login flow when its text is tapped.
 * updateLoginVisibility recomputes whether the prompt area is visible. It runs on the observed
 * lifecycle's create and resume events, and whenever setTabType changes the tab. The lifecycle
 * updates only happen after bindLifecycle has registered the view as an observer of an activity.
 */
package com.veldelor.goods.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.PrivacyConfirmManager
import com.veldelor.goods.app.UserPrefs
import com.veldelor.goods.util.LoginUtil
import app.databinding.HeaderBinding
import viewext.gone
import viewext.visible

class HomeLoginModel : FrameLayout, DefaultLifecycleObserver {
    private var binding: HeaderBinding? = null
    /**
     * The current tab. Tab 4 always hides the login prompt.
     */
    private var tabType = 0

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        binding = HeaderBinding.inflate(LayoutInflater.from(context), this, true)

        binding?.tvToLogin?.setOnClickListener(View.OnClickListener { view: View ->
            this.onLoginClick(
                view
            )
        })
    }

    private fun onLoginClick(view: View) {
        // Passes false to LoginUtil.goToLogin. The clicked view itself is not used.
        LoginUtil.goToLogin(false)
    }

    /**
     * The prompt shows only when the user is logged out, the privacy confirmation dialog is not
     * showing, the privacy protocol has been agreed, and the tab is not 4. If any of these
     * conditions fails, the prompt is hidden with gone().
     */
    fun updateLoginVisibility() {
        // 显示未登录UI
        if (!AppConfig.isLoggedIn() && !PrivacyConfirmManager.isDialogShowing &&
                    UserPrefs.isPrivacyProtocolAgreed(context) && tabType != 4
        ) {
            binding?.relativeLayout2?.visible()
        } else {
            binding?.relativeLayout2?.gone()
        }
    }

    fun bindLifecycle(activity: AppCompatActivity?) {
        // A null activity leaves the view unregistered, so visibility then changes only through
        // explicit calls.
        activity?.lifecycle?.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        updateLoginVisibility()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        updateLoginVisibility()
    }

    fun setTabType(tabType: Int) {
        this.tabType = tabType
        updateLoginVisibility()
    }
}
