/*
 * Screen for viewing and editing two stored proxy settings, a mix proxy (inputOne/inputTwo) and a
 * web proxy (inputThree/inputFour), both held in ProxyConfigStore. initView fills the fields from
 * the store, and fillSavedProxy may replace the mix host with the system proxy's ip. onClick
 * handles four controls: save validates the typed host and port and writes a LocalProxyData, and
 * cancel stores null and resets the fields.
 */
package com.veldelor.goods.ui.activity

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import com.veldelor.goods.R
import com.veldelor.goods.app.StringResolver
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.VbBaseActivity
import com.veldelor.goods.bean.LocalProxyData
import com.veldelor.goods.util.NetworkUtils
import app.databinding.FormBinding
import app.util.ToastUtils
import androidx.viewbinding.ViewBinding
import webcache.ProxyConfigStore

class ProxyingIpActivity :
    VbBaseActivity<BaseViewModel, FormBinding>(),
    View.OnClickListener {

    override fun getVbBindingView(): ViewBinding {
        return FormBinding.inflate(layoutInflater)
    }



    override fun getPagerDescribe(): String {
        return "设置代理"
    }

    override fun initData() {


    }

    override fun initView() {
        setTitleName("设置代理");
        binding.titleText.setOnClickListener(this)
        binding.labelOne.setOnClickListener(this)
        binding.labelTwo.setOnClickListener(this)
        binding.hintText.setOnClickListener(this)

        binding.inputOne.setText(ProxyConfigStore.getMixProxy().host)
        binding.inputTwo.setText(ProxyConfigStore.getMixProxy().port)

        // Runs after the stored mix host is written, so a detected system proxy ip overrides it;
        // the stored port in inputTwo is kept.
        fillSavedProxy()
        binding.inputThree.setText(ProxyConfigStore.getWebProxy().host)
        binding.inputFour.setText(ProxyConfigStore.getWebProxy().port)
    }

    override fun isShowTitle(): Boolean {
        return true
    }

    override fun onReloadData() {
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        // After null is stored, the mix proxy no longer counts as enabled, so fillSavedProxy can
        // put the system proxy ip into inputOne; otherwise inputOne keeps its old text.
        if (v?.id == R.id.mixCancel) {
            ProxyConfigStore.getMixProxy().saveProxyData(null)
            fillSavedProxy()
            binding.inputTwo.setText("")
            ToastUtils.showCenterToastText("取消成功")
        }
        if (v?.id == R.id.mixSave) {
            val ip = binding.inputOne.text
            val port = binding.inputTwo.text
            // TextUtils.isEmpty is true for null or zero-length text, so a host of only spaces
            // still gets through.
            if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) {
                ToastUtils.showCenterToastText("请输入好代理信息")
                return
            }
            // A port that is not an integer, or is out of Int range, is rejected.
            // The same parsed port fills both port arguments.
            val portValue = port.toString().toIntOrNull()
            if (portValue == null) {
                ToastUtils.showCenterToastText("请输入好代理信息")
                return
            }
            // Only Int parsing is checked, so values such as "0", "-1" or "99999" are saved as
            // they are.
            ProxyConfigStore.getMixProxy().saveProxyData(LocalProxyData(ip.toString(), portValue, portValue))
            ToastUtils.showCenterToastText(StringResolver.getStringOrDefault(R.string.saveSuccessTips, "保存成功", null))

        }

        if (v?.id == R.id.webCancel) {
            ProxyConfigStore.getWebProxy().saveProxyData(null)
            // Unlike the mix cancel, the host is reset to a fixed prefix rather than to the system
            // proxy.
            binding.inputThree.setText("192.168.")
            binding.inputFour.setText("")
            ToastUtils.showCenterToastText("取消成功")
        }
        if (v?.id == R.id.webSave) {
            val ip = binding.inputThree.text
            val port = binding.inputFour.text
            if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) {
                ToastUtils.showCenterToastText("请输入好代理信息")
                return
            }
            // Same parse and rejection rule as the mix save branch.
            val portValue = port.toString().toIntOrNull()
            if (portValue == null) {
                ToastUtils.showCenterToastText("请输入好代理信息")
                return
            }
            ProxyConfigStore.getWebProxy().saveProxyData(LocalProxyData(ip.toString(), portValue, portValue))
            ToastUtils.showCenterToastText(StringResolver.getStringOrDefault(R.string.saveSuccessTips, "保存成功", null))

        }
    }

    /**
     * Only the host field is touched: the system proxy's ip goes into inputOne when the stored mix
     * proxy is not enabled and the device reports a system proxy.
     */
    private fun fillSavedProxy() {
        if (ProxyConfigStore.getMixProxy().isProxyEnabled() || !NetworkUtils.isProxyEnabled(this)) {
            // 未启用系统代理或者监听的是外部环境下，不展示系统代理信息
            return
        }
        val addressData = NetworkUtils.getSystemProxy(this)
        binding.inputOne.setText(addressData.ip)
    }
}
