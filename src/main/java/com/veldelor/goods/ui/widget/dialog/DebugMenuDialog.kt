/*
 * Shows a bottom-anchored developer menu that lists eight text entries in a RecyclerView. Tapping
 * an entry acts according to its position and then closes the dialog, and the cancel text also
 * closes it. The fifth entry's label shows the "h5_soucsess_connect" common preference, and its
 * action flips that preference and then calls WebCacheInterceptor.refreshSwitch. The dialog asks
 * to be dismissed when its host pauses.
 */
package com.veldelor.goods.ui.widget.dialog

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.veldelor.goods.R
import com.veldelor.goods.app.UserPrefs
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.ui.activity.EnvSwitchActivity
import com.veldelor.goods.ui.activity.ProxyingIpActivity
import com.veldelor.goods.ui.activity.TestActivity
import com.veldelor.goods.ui.activity.interestCollect.InterestCollectActivity
import com.veldelor.goods.ui.activity.setting.LocalSettingListActivity
import com.veldelor.goods.ui.adapter.TextItemAdapter
import com.veldelor.goods.ui.simple.MyWeexActivity
import com.veldelor.goods.util.ScreenUtils
import app.dialog.BaseVmDialog
import webcache.WebCacheInterceptor

class DebugMenuDialog(context: AppCompatActivity) : BaseVmDialog<BaseViewModel>(context),
    View.OnClickListener, OnItemClickListener {
    
    override fun shouldDismissOnPause(): Boolean {
        return true
    }
    
    override fun getLayoutId(): Int {
        return R.layout.dialog_debug_menu
    }
    
    override fun loadData() {
    
    }
    
    override fun bindViews() {
        val mRecyclerView: RecyclerView = findViewById<RecyclerView>(R.id.recycler_view)!!
        val tvCancel: TextView = findViewById<TextView>(R.id.tv_cancel)!!
        // Read once when the views are bound. Any non-empty value other than "false" selects the
        // first of the two labels for item 4; null, empty or "false" selects the second.
        val strings =
            UserPrefs.getCommonString("h5_soucsess_connect")
        // Order matters: onItemClick dispatches by index, so inserting or moving an entry shifts
        // every action after it.
        val list = mutableListOf(
            "切换环境",
            "到配置界面",
            "weex扫码",
            "H5扫码",
            if (!TextUtils.isEmpty(strings) && "false" != strings) "".toString() + "H5源切换到本地离线包" else "".toString() + "H5源切换到远端",
            "设置代理",
            "弹窗dialog通知栏",
            "去掉协议同意标记"
        )
        
        val adapter = TextItemAdapter(list)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
        adapter.setOnItemClickListener(this)
        tvCancel.setOnClickListener(this)
    }
    
    override fun beforeInit() {
        super.beforeInit()
        val window = window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            val params = window.attributes
            // Width is 90% of the short screen side, e.g. 972 px for 1080 px; the height follows
            // the content.
            params.width = (ScreenUtils.getScreenShortSide(context) * 0.9).toInt()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }
    
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> dismiss()
        }
    }
    
    /**
     * Items 0 and 5 to 7 start through the dialog's activity, items 1 to 3 through its context,
     * and item 4 only changes a preference.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (position) {
            0 -> {
                val intent = Intent(activity, EnvSwitchActivity::class.java)
                activity?.startActivity(intent)
            }

            1 -> context.startActivity(Intent(context, LocalSettingListActivity::class.java))
            2 -> MyWeexActivity.startIntent(context, 1002)

            3 -> MyWeexActivity.startIntent(context, 1003)

            4 -> {
                // Flips the pref between the strings "true" and "false", then refreshes
                // WebCacheInterceptor's switch.
                val string = UserPrefs.getCommonString("h5_soucsess_connect")
                if (!TextUtils.isEmpty(string) && "false" != string) {
                    UserPrefs.putCommonString("h5_soucsess_connect", false.toString())
                } else {
                    UserPrefs.putCommonString("h5_soucsess_connect", true.toString())
                }
                WebCacheInterceptor.refreshSwitch()
            }

            5 -> activity?.startActivity(Intent(activity, ProxyingIpActivity::class.java))
            6 -> {
                activity?.startActivity(Intent(activity, InterestCollectActivity::class.java))
            }

            7 -> {
                activity?.startActivity(Intent(activity, TestActivity::class.java))
            }
        }
        // Runs after every position, including ones with no matching branch.
        dismiss()
    }


}
