/*
 * Presents a version update described by FormalVersionInfo and hands the actual update work to an
 * UpdateListener. The confirm and retry buttons both call startUpdate, which requests file write
 * and read permissions and, when they are granted, sets isUpdating, notifies updateListener and
 * dismisses unless updateMode is 2. When updateMode is 2 and isManualUpdate is false, bindViews
 * hides llUpdateBtn, shows tvUpdateForce and disables outside touches, and onKeyDown swallows the
 * back key. The ignore button records the skipped version in CacheManager, but only for automatic
 * checks, and every dismissal resets FormalVersionManager's blocked flag.
 */
package app.update

import android.Manifest
import android.annotation.SuppressLint
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.github.dfqin.grantor.PermissionListener
import com.veldelor.goods.app.AppApplication
import com.veldelor.goods.base.bean.PermissionInfo
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.bean.FormalVersionInfo
import com.veldelor.goods.cache.CacheManager
import com.veldelor.goods.util.AndroidUtil
import com.veldelor.goods.util.NetworkUtils
import com.veldelor.goods.version.FormalVersionManager
import app.dialog.BindingDialog
import app.databinding.DetailItemBinding
import app.util.ToastUtils
import androidx.viewbinding.ViewBinding as ViewBindingHolder
import permission.PermissionRequester
import viewutil.ViewVisibilityUtil

/**
 * 升级对话框
 */
class UpdateDialog(
    activity: AppCompatActivity,
    val versionInfo: FormalVersionInfo?,
    private val isManualUpdate: Boolean
) : BindingDialog<BaseViewModel, DetailItemBinding>(activity) {
    /**
     * Set to true once the permissions are granted and never reset in this class, so later grants
     * only show "正在更新当中" instead of calling updateListener a second time.
     */
    var isUpdating: Boolean = false

    /**
     * Receives onUpdateRequested with versionInfo, which may be null; with null info the dialog
     * also stays open after the request.
     */
    var updateListener: UpdateListener? = null

    /**
     * For automatic checks only, stores versionInfo.originVersion under "ignoreVersionUpdate"; a
     * null versionInfo or a store error is swallowed by the empty catch, so the dialog is
     * dismissed either way.
     */
    private fun onIgnoreClick(view: View) {
        if (!isManualUpdate) {
            try {
                CacheManager.getStore()
                    .put("ignoreVersionUpdate", versionInfo!!.originVersion)
            } catch (e: Exception) {
            }
        }
        dismiss()
    }

    private fun startUpdate() {
        if (mActivity == null || mActivity!!.isFinishing) {
            ToastUtils.showCenterToastText("activity异常")
            return
        }
        val permissionRequester = PermissionRequester(mActivity!!)
        val permissionInfoList: MutableList<PermissionInfo> = ArrayList()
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
        permissionRequester.request(
            permissionInfoList,
            object : PermissionListener {
                override fun permissionDenied(permission: Array<String>) {
                    ToastUtils.showCenterToastText("没有授予文件读写权限，不能更新")
                }

                // Example: with updateMode 1, a first grant sets isUpdating, notifies the listener
                // and dismisses. With updateMode 2, it notifies but the dialog stays up, even for
                // a manual check, and a second tap only shows the in-progress toast.
                override fun permissionGranted(permission: Array<String>) {
                    if (isUpdating) {
                        ToastUtils.showCenterToastText("正在更新当中")
                    } else {
                        isUpdating = true
                        ToastUtils.showCenterToastText("去更新")
                        if (updateListener != null) {
                            updateListener!!.onUpdateRequested(versionInfo)
                        }

                        if (versionInfo != null) {
                            //强制更新不关闭对话框
                            if (versionInfo!!.updateMode != 2) {
                                dismiss()
                            }
                        }
                    }
                }
            })
    }

    private fun onConfirmClick(view: View) {
        startUpdate()
    }

    private fun onRetryClick(view: View) {
        startUpdate()
    }

    override fun dismiss() {
        super.dismiss()
        FormalVersionManager.getInstance().blocked = false
    }

    override fun createBinding(): ViewBindingHolder {
        return DetailItemBinding.inflate(
            mActivity!!.layoutInflater
        )
    }

    override fun loadData() {
    }

    @SuppressLint("SetTextI18n")
    override fun bindViews() {
        // When versionInfo is null, neither the description nor these visibility changes are
        // applied, and the views keep their inflated state.
        if (versionInfo != null) {
            binding.etUpdateContent.text = versionInfo!!.updateDesc
            //强制更新
            if (versionInfo!!.updateMode == 2 && !isManualUpdate) {
                this.setCanceledOnTouchOutside(false)
                binding.tvUpdateForce.visibility = View.VISIBLE
                binding.llUpdateBtn.visibility = View.GONE
            } else { //推荐升级
                this.setCanceledOnTouchOutside(true)
                binding.tvUpdateForce.visibility = View.GONE
                binding.llUpdateBtn.visibility = View.VISIBLE
            }
        }

        binding.tvUpdateForce.setOnClickListener(this::onConfirmClick)
        binding.btnOk.setOnClickListener(this::onRetryClick)

        // Tests for wifi, not general connectivity: on wifi, flBomView is hidden and wifeAlter is
        // shown, otherwise the reverse.
        val connected = NetworkUtils.isWifiConnected(AppApplication.getInstance())
        if (connected) {
            ViewVisibilityUtil.hide(binding.flBomView)
            ViewVisibilityUtil.show(binding.wifeAlter)
        } else {
            ViewVisibilityUtil.show(binding.flBomView)
            ViewVisibilityUtil.hide(binding.wifeAlter)
        }
        binding.btnCancel.setOnClickListener(this::onIgnoreClick)
    }

    override fun beforeInit() {
        super.beforeInit()
        //设置窗口的大小及位置
        val dialogWindow = window
        val lp = dialogWindow?.attributes
        lp?.width = AndroidUtil.dpToPxInt(context, 280)
        // Width is fixed at 280 dp, while the height wraps the content, unlike the fixed 360 dp of
        // OutdatedVersionDialog.
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.CENTER
        dialogWindow?.setAttributes(lp)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Blocks back in the same case that gets the forced layout in bindViews, an automatic
        // check with updateMode 2; otherwise default handling applies.
        if (!isManualUpdate && keyCode == KeyEvent.KEYCODE_BACK && versionInfo != null && versionInfo!!.updateMode == 2) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
