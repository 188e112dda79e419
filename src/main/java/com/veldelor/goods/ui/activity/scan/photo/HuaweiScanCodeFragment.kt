/*
 * Hosts a Huawei ML Kit RemoteView that scans only QR codes inside the layout's scanContainer. It
 * reports scan results, flash state and the permission outcome to the OnScanResultCall listener
 * given to setOnTakePicturesListening, so a listener set after onViewCreated misses the first
 * permission status. If camera and phone-state permissions are already held, the scanner is built
 * and then driven by the lifecycle callbacks. Otherwise a permission request runs, and on grant
 * the scanner is built and started directly. Lifecycle callbacks also start or cancel a looping
 * scan-line animation over the camera view.
 */
package com.veldelor.goods.ui.activity.scan.photo

import android.Manifest
import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.github.dfqin.grantor.PermissionsUtil
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanBase
import com.veldelor.goods.R
import com.veldelor.goods.base.bean.PermissionInfo
import com.veldelor.goods.base.viewbase.ObserverFragment
import com.veldelor.goods.util.AndroidUtil
import databinding.ScanCodeBinding
import app.dialog.DialogHelper
import permission.PermissionRequester
import app.scan.OnScanResultCall
import app.scan.ScanController
import app.util.ScreenUtils
import app.util.ToastUtils
import viewutil.ViewVisibilityUtil

class HuaweiScanCodeFragment : ObserverFragment(), ScanController {
    private var binding: ScanCodeBinding? = null
    private var mScreenWidth = 0
    private var mScreenHeight = 0

    /**
     * Starts at the full screen height, and initView lowers it; the animation uses whichever value
     * is current when it starts.
     */
    private var animationHeight: Int = ScreenUtils.getScreenHeight()
    private var remoteView: RemoteView? = null
    private var isFlash = false
    private var mOnTakePicturesListening: OnScanResultCall? = null
    private var scanAnimator: Animation? = null
    fun initView() {
        // For example, if 192dp converts to 576px, a 2340px screen gives 1764px of travel for the
        // scan line.
        animationHeight = ScreenUtils.getScreenHeight() -
                AndroidUtil.dpToPxInt(context, 192)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding stays null until this point, so startAnimation returns early and initCamera
        // adds no view before it runs.
        binding = ScanCodeBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        remoteView?.onDestroy()
        closeScanAnimation()
    }

    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
        // Resetting isFlash means the next torch toggle reports true.
        isFlash = false
        closeScanAnimation()
    }

    override fun onResume() {
        super.onResume()
        remoteView?.onResume()
        // Both onStart and onResume request the animation, but startAnimation does nothing while
        // scanAnimator exists, so only one animation runs; onPause cancels it and clears it for
        // the next resume.
        openScanAnimation()
    }

    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
        openScanAnimation()
    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()


        if (hasPermission()) {
            mOnTakePicturesListening?.onGetPermissionStatus(true)
            // The scanner is not started here because onViewCreated runs before onStart and
            // onResume, which forward to the new RemoteView.
            initCamera(false)
        } else {
            // Permissions are missing, so the scanner is built only after the request reports a
            // grant.
            checkPermissions()
        }
    }

    private fun checkPermissions() {
        // The left callback means permission was denied and the right callback means it was
        // granted, as mapped by PermissionCallback.
        showInstructionsConfirmed(requireActivity(), object : DialogHelper.ButtonClickCallback {
            override fun onLeftClickCall(msg: String) {
                mOnTakePicturesListening?.onGetPermissionStatus(false)
                ToastUtils.showCenterToastText(msg)
            }

            override fun onRightClickCall(msg: String) {
                mOnTakePicturesListening?.onGetPermissionStatus(true)
                initCamera(true)
            }
        })
    }

    private fun hasPermission(): Boolean {
        return PermissionsUtil.hasPermission(
            requireContext(),
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
        )
    }

    private fun closeScanAnimation() {
        scanAnimator?.cancel()
        scanAnimator = null
    }

    private fun initCamera(isStart: Boolean) {
        mScreenWidth = ScreenUtils.getScreenWidth()
        // The scan area is the screen height minus 191dp, a value distinct from the 192dp used for
        // animationHeight.
        mScreenHeight = ScreenUtils.getScreenHeight() -
                AndroidUtil.dpToPxInt(context, 191)
        val density = resources.displayMetrics.density
        val SCAN_FRAME_SIZE = 240
        // For example, at density 3 the 240dp frame becomes 720px.
        val mFrameSize = (density * SCAN_FRAME_SIZE).toInt()
        val rect = Rect()
        // isFullScreenScan is always true, so the bounding box covers the whole scan area. The
        // centred-frame branch would give left 180 and right 900 for a 1080px width and a 720px
        // frame.
        if (isFullScreenScan) {
            rect.left = 0
            rect.right = mScreenWidth
            rect.top = 0
            rect.bottom = mScreenHeight
        } else {
            rect.left = mScreenWidth / 2 - mFrameSize / 2
            rect.right = mScreenWidth / 2 + mFrameSize / 2
            rect.top = mScreenHeight / 2 - mFrameSize / 2
            rect.bottom = mScreenHeight / 2 + mFrameSize / 2
        }
        // Any earlier scanner is destroyed before it is replaced, so repeated calls do not leave
        // two active RemoteViews.
        remoteView?.onDestroy()
        remoteView = RemoteView.Builder().setContext(requireActivity()).setBoundingBox(rect)
            .enableReturnBitmap().setFormat(HmsScanBase.QRCODE_SCAN_TYPE).build()
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        // onCreate must run before the view is attached and before the onStart and onResume calls
        // that follow.
        remoteView?.onCreate(null)
        binding?.scanContainer?.addView(remoteView, params)

        remoteView?.setOnResultCallback { result ->
            if (result != null && result.isNotEmpty() && result[0] != null && !TextUtils.isEmpty(result[0].originalValue)) {
                setQrResult(result.toList())
            }
        }
        // This is true only on the permission-grant path, where onStart may already have passed
        // without a scanner to forward to.
        if (isStart) {
            remoteView?.onStart()
            openScanAnimation()
        }
    }

    private fun openScanAnimation() {
        startAnimation(animationHeight)
    }

    private fun setQrResult(hmsScans: List<HmsScan>) {
        // The index is safe because the callback guarantees a non-empty list.
        mOnTakePicturesListening?.onScanSelectCall(hmsScans, hmsScans[0].originalBitmap, true)
    }

    override fun openCloseEnableTorch() {
        // Each call flips the light through switchLight, then toggles isFlash and reports it; the
        // value reported comes from isFlash, not from lightStatus.
        remoteView?.let {
            if (it.lightStatus) {
                it.switchLight()
            } else {
                it.switchLight()
            }

            isFlash = !isFlash
            mOnTakePicturesListening?.onFlashStatusCall(isFlash)
        }
    }

    override fun setCurrentIdentifyQr(identify: Boolean) {

    }


    private fun showInstructionsConfirmed(
        activity: Activity,
        callback: DialogHelper.ButtonClickCallback?
    ) {
        // PermissionRequester needs an AppCompatActivity. When it is missing, only a toast is
        // shown and the listener never receives a permission status.
        if (activity !is AppCompatActivity) {
            ToastUtils.showCenterToastText("activity类型错误")
            return
        }

        activity.let {
            val requester = PermissionRequester(it)
            val permissions = ArrayList<PermissionInfo>()
            permissions.add(
                PermissionInfo(
                    resources.getString(R.string.description_camera_permissions),
                    resources.getString(R.string.scan_permissions_msg),
                    Manifest.permission.CAMERA,
                )
            )
            permissions.add(
                PermissionInfo(
                    resources.getString(R.string.network_states_title),
                    resources.getString(R.string.network_permissions_msg),
                    Manifest.permission.READ_PHONE_STATE
                )
            )
            // Both permissions are requested together, and PermissionCallback turns the outcome
            // into the left or right callback.
            requester.request(permissions, PermissionCallback(callback, this))
        }
    }


    private fun startAnimation(bottom: Int) {
        val binding = binding ?: return
        if (scanAnimator != null) {
            return
        }
        val scanLine = binding.scanAnimationView
        ViewVisibilityUtil.show(scanLine)
        // The line starts at half this margin and travels animationHeight minus the line's height
        // minus the margin.
        val margin = AndroidUtil.dpToPxFloat(requireContext(), 15f)
        scanAnimator = ScanLineAnimation(scanLine, margin, bottom).apply {
            interpolator = LinearInterpolator()
        }

        // The line sweeps once every 2.2 seconds and repeats until closeScanAnimation cancels it.
        scanAnimator!!.repeatCount = Animation.INFINITE
        scanAnimator!!.duration = 2200
        scanLine.startAnimation(scanAnimator)
    }

    /**
     * This property is declared after its use in initCamera but is initialised at construction,
     * before any call can read it.
     */
    private val isFullScreenScan = true

    override fun setOnTakePicturesListening(listening: OnScanResultCall?) {
        mOnTakePicturesListening = listening
    }
}
