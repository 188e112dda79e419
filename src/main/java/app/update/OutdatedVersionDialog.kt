/*
 * Shows a fixed-size, non-cancelable prompt asking the user to update the app, with an inflated
 * OrderItemBinding layout filled in by bindViews. Both buttons go through downloadUpdate, which
 * asks for file write and read permissions through PermissionRequester and, once they are granted,
 * opens WebUrls.spreadLandUrl in a browser. The back key is consumed and setCancelable(false) is
 * set, so the dialog closes only through dismiss, which also resets FormalVersionManager's blocked
 * flag.
 */
package app.update

import android.Manifest
import android.annotation.SuppressLint
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.github.dfqin.grantor.PermissionListener
import com.veldelor.goods.R
import com.veldelor.goods.app.WebUrls
import com.veldelor.goods.base.bean.PermissionInfo
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.WebRouter
import com.veldelor.goods.version.FormalVersionManager
import app.dialog.BindingDialog
import app.databinding.OrderItemBinding
import app.util.ToastUtils
import androidx.viewbinding.ViewBinding as ViewBindingHolder
import permission.PermissionRequester

/**
 * 旧的版本升级
 */
class OutdatedVersionDialog(activity: AppCompatActivity) :
    BindingDialog<BaseViewModel, OrderItemBinding>(activity) {

    private fun onUpdateClick(view: View) {
        downloadUpdate()
    }

    private fun onCancelClick(view: View) {
        downloadUpdate()
    }

    /**
     * Checks for a null or finishing activity first, because both PermissionRequester and the
     * browser launch need a live activity; in that case it shows a toast and returns without
     * asking for anything.
     */
    private fun downloadUpdate() {
        if (mActivity == null || mActivity!!.isFinishing) {
            ToastUtils.showCenterToastText("activity异常")
            return
        }
        val permissionRequester = PermissionRequester(mActivity!!)
        val permissionInfoList: MutableList<PermissionInfo> = java.util.ArrayList()
        permissionInfoList.add(
            PermissionInfo(
                "文件写入权限",
                "下载新安装包需要文件写入权限才能正常下载", Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
        permissionInfoList.add(
            PermissionInfo(
                "文件读取权限",
                "下载新安装包需要文件读取权限才能正常安装", Manifest.permission.READ_EXTERNAL_STORAGE
            )
        )
        // Both permissions are requested in one batch; a denial only shows a toast and leaves the
        // dialog open, so the user can tap again.
        permissionRequester.request(
            permissionInfoList,
            object : PermissionListener {
                override fun permissionDenied(permission: Array<String>) {
                    ToastUtils.showCenterToastText("没有授予文件读写权限，不能更新")
                }

                // Opening the page does not dismiss this dialog, so it stays on screen after the
                // browser is launched.
                override fun permissionGranted(permission: Array<String>) {
                    WebRouter.openInBrowser(
                        mActivity!!,
                        WebUrls.spreadLandUrl
                    )
                }
            })
    }

    /**
     * Resets the manager's blocked flag after the window is dismissed, so any path that closes the
     * dialog clears it.
     */
    override fun dismiss() {
        super.dismiss()
        FormalVersionManager.getInstance().blocked = false
    }

    override fun createBinding(): ViewBindingHolder {
        return OrderItemBinding.inflate(mActivity!!.layoutInflater)
    }

    override fun loadData() {

    }

    @SuppressLint("SetTextI18n")
    override fun bindViews() {
        binding.tvNewVersion.text = context.resources.getString(R.string.app_name) + "放大招了！"
        binding.etUpdateContent.text = "请更新APP到最新版本"
        binding.btnOk.setOnClickListener(this::onUpdateClick)
        binding.btnCancel.setOnClickListener(this::onCancelClick)
        setCancelable(false)
    }

    override fun beforeInit() {
        super.beforeInit()
        //设置窗口的大小及位置
        val dialogWindow = window
        val lp = dialogWindow?.attributes
        // Sizes the window to 280 x 360 dp, converted to pixels by AndroidUtil.dpToPxInt; when
        // window is null, every step is skipped through the safe calls.
        lp?.width = AndroidUtil.dpToPxInt(context, 280)
        lp?.height = AndroidUtil.dpToPxInt(context, 360)
        lp?.gravity = Gravity.CENTER
        dialogWindow?.setAttributes(lp)
    }

    /**
     * Returns true for KEYCODE_BACK, so the back key is consumed before the default handling that
     * would close the dialog; other keys fall through.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
