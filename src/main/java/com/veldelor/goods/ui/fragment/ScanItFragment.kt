/*
 * Runs a scan flow with no visible content. It asks for storage and camera permissions, starts the
 * scanner, and sends the scanned text to the view model. A progress dialog is shown before the
 * request and dismissed by whichever observer fires first: error, exception or result. A result
 * carrying a non-empty router string is opened through the app router. Callers can set isOpenQr so
 * that the scan starts on the next resume.
 */
package com.veldelor.goods.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.viewbinding.ViewBinding
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import app.databinding.ScanItBinding
import app.util.ToastUtils
import com.veldelor.goods.base.viewbase.VbBaseFragment
import com.veldelor.goods.mvvm.viewmodel.ScanItViewModel
import com.veldelor.goods.ui.activity.scancode.ScanNavigator
import com.veldelor.goods.ui.router.AppUriRouter

class ScanItFragment : VbBaseFragment<ScanItViewModel, ScanItBinding>() {

    /**
     * Checked and reset in onResume, so a requested scan starts only once, after the fragment is
     * back in front.
     */
    var isOpenQr = false

    override fun providerVMClass() = ScanItViewModel::class.java

    override fun getPagerDescribe(): String {
        return "一个不可见的扫码"
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun getVbBindingView(): ViewBinding {
        return ScanItBinding.inflate(layoutInflater)
    }

    override fun initView() {
    }

    override fun initData() {

    }

    override fun onReloadData() {

    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.run {
            getErrorMessageLiveData().observe(this@ScanItFragment) {
                ToastUtils.showCenterToastText(it.msg)
                dismissProgressDialog()
            }
            getMutableExceptionLiveData().observe(this@ScanItFragment) {
                dismissProgressDialog()
            }
            result.observe(this@ScanItFragment) {
                dismissProgressDialog()
                // A result with an empty router only closes the dialog and navigates nowhere.
                if (!TextUtils.isEmpty(it.router)) {
                    AppUriRouter.launch(requireContext(), it.router)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isOpenQr){
            // Reset before scanning, so a later resume, such as returning from the scanner, does
            // not start it again.
            isOpenQr = false
            toScanItCode()
        }
    }

    fun toScanItCode() {
        // Returns early when the fragment is detached or the activity is finishing, because
        // requireActivity would throw when there is no activity.
        if (activity == null || requireActivity().isFinishing || !isAdded) return
        PermissionsUtil.requestPermission(
            activity,
            object : PermissionListener {
                override fun permissionDenied(permission: Array<String>) {
                    ToastUtils.showCenterToastText("没有授予文件读写权限，不能拍照")
                }

                override fun permissionGranted(permission: Array<String>) {
                    // The scanner starts only from the granted callback. A denial only shows a
                    // toast.
                    toQr()
                }
            },
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
    }

    private fun toQr() {
        ScanNavigator.startScan(requireActivity(), 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 1001 with a non-empty "result" extra triggers the lookup.
        // Anything else is ignored and no dialog is shown.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val result = data.getStringExtra("result")
                if (!TextUtils.isEmpty(result)) {
                    showProgressDialog()
                    result?.let { mViewModel.scanQrcode(it) }
                }
            }
        }
    }

}
