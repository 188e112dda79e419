/*
 * The online-valuation home page, with a titled header. The header's right-hand image becomes an
 * advice icon that reports a ValuationStats event when tapped. The self-send button opens the
 * "selfSend" route through ActivityResultRouter with a small JSON argument. It also registers a
 * one-shot call listener under the same "selfSend" key to receive that route's result.
 */
package com.veldelor.goods.ui.activity.valuation

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import app.base.callback.OnCallListener
import com.veldelor.goods.R
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseActivity
import databinding.ActivityValuationHomeBinding
import com.veldelor.goods.util.JsonUtil
import router.ActivityResultRouter
import stats.ValuationStats
import java.util.HashMap

class ValuationHomeActivity : VbBaseActivity<BaseViewModel, ActivityValuationHomeBinding>(),
    View.OnClickListener {


    override fun getPagerDescribe(): String = "估价主页"

    override fun getVbBindingView(): ViewBinding = ActivityValuationHomeBinding.inflate(layoutInflater)

    override fun onReloadData() = Unit

    override fun initView() {
        setTitleName("在线估价")
        binding.btnSelfSend.setOnClickListener(this)

        // The icon is looked up by id in the whole window, not through the binding. If no such
        // view exists, the ?. skips the whole setup.
        findViewById<ImageView>(R.id.iv_header_right)?.run {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ico_advice)
            setOnClickListener {
                // The tap only reports the event, passing the code and flag exactly as given here.
                // No navigation happens.
                ValuationStats.report(5, true)
            }
        }
    }

    override fun initData() = Unit


    override fun isShowTitle(): Boolean = true


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSelfSend -> {
                loadData()
            }
        }

    }


    /**
     * The route is opened first, and the listener is registered under the same key it uses. The
     * listener removes itself as soon as it fires, so it handles at most one result.
     */
    private fun loadData() {
        val map = HashMap<String, String>()
        // The route's argument is a single-entry map that sets typesOf to "1", converted to JSON
        // by JsonUtil.
        map["typesOf"] = "1"
        ActivityResultRouter.open(this, "selfSend", "selfSend", JsonUtil.toJson(map))
        registerCall(
            "selfSend",
            object : OnCallListener {
                override fun onCall(data: Any?) {
                    removeCall("selfSend")
                    if (data != null) {
                        data.toString()
                    }
                }
            })
    }
}
