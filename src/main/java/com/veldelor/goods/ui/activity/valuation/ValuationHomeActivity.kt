package com.veldelor.goods.ui.activity.valuation

import android.view.View
import androidx.viewbinding.ViewBinding
import callback.ResultCallback
import com.veldelor.goods.R
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseActivity
import databinding.ActivityValuationHomeBinding
import json.JsonUtil
import router.ActivityResultRouter
import stats.ValuationStats
import java.util.HashMap

class ValuationHomeActivity : VbBaseActivity<BaseViewModel, ActivityValuationHomeBinding>(),
    View.OnClickListener {


    override val pagerDescribe: String?
        get() = "估价主页"

    override val vbBindingView: ViewBinding
        get() = ActivityValuationHomeBinding.inflate(layoutInflater)

    override fun onReloadData() = Unit

    override fun initView() {
        setTitleName("在线估价")
        binding.btnSelfSend.setOnClickListener(this)

        // rightImager may be null, so the advice icon is shown and wired only when it exists. Its
        // tap only reports a valuation stat.
        rightImager?.run {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ico_advice)
            setOnClickListener {
                ValuationStats.report(5, true)
            }
        }
    }

    override fun initData() = Unit


    override val isShowTitle: Boolean
        get() = true


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSelfSend -> {
                loadData()
            }
        }

    }


    /**
     * Opens the "selfSend" route with the map as JSON, e.g. {"typesOf":"1"}. The callback is
     * registered under the same key.
     */
    private fun loadData() {
        val map = HashMap<String, String>()
        map["typesOf"] = "1"
        ActivityResultRouter.open(this, "selfSend", "selfSend", JsonUtil.toJson(map))
        registerCall(
            "selfSend",
            object : ResultCallback {
                override fun onResult(data: Any?) {
                    // The callback unregisters on its first result, so it runs once per open.
                    removeCall("selfSend")
                    if (data != null) {
                        data.toString()
                    }
                }
            })
    }
}
