/*
 * Singleton that starts a scan screen only after permissions are granted, and routes a resolved
 * scan URL. When the user is signed out, product-detail and first-look URLs wait for a successful
 * login before they open. Each start method wraps its extras in a launcher, and
 * requestScanPermissions hands that launcher to PermissionGrantCallback, which calls its
 * onRightClickCall once PermissionRequester grants. The cached newScanCodeSwitch decides both
 * whether READ_PHONE_STATE is requested and which scan activity the launcher's intent targets.
 */
package com.veldelor.goods.ui.activity.scancode

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.github.dfqin.grantor.PermissionListener
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.bean.PermissionInfo
import com.veldelor.goods.ui.router.AppUriRouter
import com.veldelor.goods.util.LoginUtil
import app.dialog.DialogHelper
import permission.PermissionRequester
import app.util.ToastUtils
import java.net.URLDecoder
import java.util.ArrayList

/**
 * 扫码导航控制器
 * 统一管理扫码启动、权限申请、结果路由分发
 */
object ScanNavigator {

    /** 新扫码开关缓存，-1=未初始化，0=开启新扫码，其他=使用旧扫码 */
    private var newScanCodeSwitch = -1

    // ── 结果路由 ──────────────────────────────────────────────────────────────

    /**
     * 路由扫码结果 URL
     * 需要登录的页面会等待登录完成后跳转，否则直接路由
     */
    fun routeScanUrl(url: String?, activity: Activity?) {
        // A null URL is dropped silently, and a signed-in user goes straight to openRoute.
        if (url == null) return
        if (AppConfig.isLoggedIn()) {
            openRoute(url, activity)
            return
        }

        // encodedUrl holds the URLDecoder result, or the raw url when a malformed percent sequence
        // makes decoding throw IllegalArgumentException.
        val encodedUrl = try { URLDecoder.decode(url, "utf-8") } catch (e: IllegalArgumentException) { url }
        // The first-look path is checked on both the raw and the decoded text, so a
        // percent-encoded link still needs login.
        val needLogin = url.startsWith("acme://productdetail")
                || url.contains("/wv/buy/see-goods/first-look/index")
                || encodedUrl.contains("/wv/buy/see-goods/first-look/index")

        if (needLogin) {
            // The route opens only if the callback reports success; a failed or cancelled login
            // opens nothing.
            LoginUtil.loginWithCallback(false) { loginSuccess ->
                openRouteIfAllowed(url, activity, loginSuccess)
            }
        } else {
            openRoute(url, activity)
        }
    }

    private fun openRouteIfAllowed(url: String, activity: Activity?, allowed: Boolean) {
        if (allowed) openRoute(url, activity)
    }

    private fun openRoute(url: String?, activity: Activity?) {
        // The destroyed check matters because the login callback may run well after the route was
        // requested.
        if (activity != null && !activity.isDestroyed) {
            url?.let { AppUriRouter.launch(activity, it) }
        }
    }

    // ── 权限申请 ──────────────────────────────────────────────────────────────

    /** 开启扫码 */
    fun startScan(context: Activity, type: Int) {
        // The result comes back with request code 1001 and carries only the type extra.
        requestScanPermissions(context, ScanLauncher(context, type))
    }

    /** 开启扫码（指定请求码） */
    fun startScanForResult(context: Activity, type: Int, resultCode: Int) {
        // The given code serves as both the request code and the "result_code" extra.
        requestScanPermissions(context, ScanForResultLauncher(context, type, resultCode))
    }

    /** 开启扫码（结果通过事件通道返回） */
    fun startScanWithResultKey(context: Activity, type: Int, resultKey: String) {
        // The key travels as "scan_code_res_key", and the request code is 1001.
        requestScanPermissions(context, ScanWithKeyLauncher(context, type, resultKey))
    }

    // ── 内部实现 ──────────────────────────────────────────────────────────────

    private fun requestScanPermissions(activity: Activity, callback: DialogHelper.ButtonClickCallback?) {
        // PermissionRequester is built from an AppCompatActivity, so any other activity only gets
        // a toast and no scan.
        if (activity !is AppCompatActivity) {
            ToastUtils.showCenterToastText("activity类型错误")
            return
        }
        val requester = PermissionRequester(activity)
        val permissions = ArrayList<PermissionInfo>()
        permissions.add(PermissionInfo("扫码说明", "扫码需要相机权限", Manifest.permission.CAMERA))
        // The phone-state permission is requested only when the new scan screen will be chosen.
        if (isNewScanEnabled()) {
            permissions.add(PermissionInfo("网络状态", "扫码需要获取的你手机设备信息状态来检查你的网络状态", Manifest.permission.READ_PHONE_STATE))
        }
        requester.request(permissions, PermissionGrantCallback(callback))
    }

    private fun isNewScanEnabled(): Boolean {
        // Reads the config only while the cache is -1; with no config the value stays -1 and is
        // read again on the next call.
        if (newScanCodeSwitch == -1) {
            val baseConfig = AppConfig.getBaseConfig()
            if (baseConfig != null) {
                newScanCodeSwitch = baseConfig.androidNewScanCodeSwitch
            }
        }
        // -1 counts as enabled, so with no config the new screen is used: 0 or -1 give true, and 1
        // gives false.
        return newScanCodeSwitch == 0 || newScanCodeSwitch == -1
    }

    /** 暴露给外部调用的开关更新接口 */
    fun setNewScanCodeSwitch(value: Int) {
        // Replaces the cached value; AppConfig is consulted again only if -1 is set.
        newScanCodeSwitch = value
    }

    /** 获取扫码 Activity（新扫码 or 旧扫码） */
    private fun chooseScanActivity(): Class<*> {
        // Evaluated when the launcher fires after the grant, not when the permissions were
        // requested.
        return if (isNewScanEnabled()) HuaweiCustomizeScanActivity::class.java
        else AliScanCodeActivity::class.java
    }

    // ── 内部 Launcher ─────────────────────────────────────────────────────────

    class ScanLauncher(private val activity: Activity, private val type: Int) :
        DialogHelper.ButtonClickCallback {
        override fun onLeftClickCall(msg: String) {}
        /**
         * Only the right-button method starts the scan; PermissionGrantCallback calls it after a
         * grant, and the message argument is not used.
         */
        override fun onRightClickCall(msg: String) {
            val intent = Intent(activity, ScanNavigator.chooseScanActivity())
            intent.putExtra("type", type)
            activity.startActivityForResult(intent, 1001)
        }
    }

    class ScanForResultLauncher(
        private val activity: Activity,
        private val type: Int,
        private val resultCode: Int
    ) : DialogHelper.ButtonClickCallback {
        override fun onLeftClickCall(msg: String) {}
        override fun onRightClickCall(msg: String) {
            val intent = Intent(activity, ScanNavigator.chooseScanActivity())
            intent.putExtra("type", type)
            intent.putExtra("result_code", resultCode)
            activity.startActivityForResult(intent, resultCode)
        }
    }

    class ScanWithKeyLauncher(
        private val activity: Activity,
        private val type: Int,
        private val resultKey: String
    ) : DialogHelper.ButtonClickCallback {
        override fun onLeftClickCall(msg: String) {}
        override fun onRightClickCall(msg: String) {
            val intent = Intent(activity, ScanNavigator.chooseScanActivity())
            intent.putExtra("type", type)
            intent.putExtra("scan_code_res_key", resultKey)
            activity.startActivityForResult(intent, 1001)
        }
    }

    class PermissionGrantCallback(private val callback: DialogHelper.ButtonClickCallback?) :
        PermissionListener {
        override fun permissionDenied(permission: Array<String?>) {
            // On denial only a toast is shown, and the launcher is never called.
            ToastUtils.showCenterToastText("请授予相机与电话访问权限才能使用扫码")
        }

        override fun permissionGranted(permission: Array<String?>) {
            // The dialog callback's right-button method serves as the signal to launch; a null
            // callback does nothing.
            callback?.onRightClickCall("权限申请成功")
        }
    }
}
