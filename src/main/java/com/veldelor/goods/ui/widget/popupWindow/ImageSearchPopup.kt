/*
 * Offers a one-tap image search for the newest photo on the device. checkAndShow reads the most
 * recent image and, if it is recent enough and has not been offered yet, shows a small tip popup
 * centred under an anchor. Tapping the tip sends the image to the upload helper, whose
 * ScanResultCallback either opens a preview of the uploaded image or shows the error. Start and
 * end are reported through PopupCallback. Only one tip window is kept, a new one dismisses the
 * old, and each tip closes itself after two seconds.
 */
package com.veldelor.goods.ui.widget.popupWindow

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.github.dfqin.grantor.PermissionsUtil
import com.veldelor.goods.R
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.db.changeChche.ChangeCacheManager
import com.veldelor.goods.ui.activity.scan.common.OnSearchImageUpLoadCall
import com.veldelor.goods.ui.activity.scan.common.SearchImageUpLoadHelp
import com.veldelor.goods.util.ImageLoader2
import com.veldelor.goods.util.WebRouter
import media.RecentImageDetector
import app.util.ToastUtils

class ImageSearchPopup(context: Context) {
    private var activity: AppCompatActivity? = null
    /**
     * Age limit in seconds, read from the app config; zero or less turns the tip off.
     */
    var detectSeconds: Int = 0
        private set
    var callback: PopupCallback? = null
    private var popupWindow: PopupWindow? = null

    fun getActivity() = activity

    private var scanner: SearchImageUpLoadHelp? = null

    /**
     * 显示引导提示
     * @param parentView 下拉定位视图
     * @param anchor 水平定位视图
     * @param imageUrl  图片地址
     */
    private fun showTip(
        title: String?,
        tipView: View,
        parentView: View,
        anchor: View,
        imageUrl: String?
    ) {
        // Measured with unspecified specs so that its natural width is known for centering before
        // the popup is shown.
        tipView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val tipWidth = tipView.measuredWidth

        // The first argument is the image string from checkAndShow, which serves as both the title
        // and the URL loaded below.
        tipView.setOnClickListener { onTipClick(title, this, it) }
        ImageLoader2.loadUrl(
            imageUrl,
            tipView.findViewById<ImageView>(R.id.iv_img)
        )
        val xOff: Int
        popupWindow = PopupWindow(
            tipView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
        }
        // 计算tipView的偏移需要补一个x
        val anchorLoc = IntArray(2)
        val container = IntArray(2)
        anchor.getLocationInWindow(anchorLoc)
        parentView.getLocationInWindow(container)
        // Centres the tip under the anchor: an anchor at x 300, a parent at 0, anchor width 100
        // and tip width 200 give xOff 250.
        xOff = (anchorLoc[0] - container[0]) + (anchor.width / 2) - (tipWidth / 2)
        try {
            popupWindow?.showAsDropDown(parentView, xOff, 0)
            // The image is recorded only after the tip shows successfully; that record stops
            // checkAndShow from offering the same image again.
            if (!title.isNullOrEmpty()) {
                ChangeCacheManager.addPopupImageSearch(title, null)
            }
            tipView.postDelayed({ autoDismiss(this) }, 2000) // Auto-dismiss
        } catch (e: Exception) {
            dismissPopup()
        }
    }

    private fun onTipClick(
        imageUrl: String?,
        popup: ImageSearchPopup,
        tipView: View
    ) {
        // Does nothing for an empty image; otherwise it reports the start before the upload helper
        // runs.
        if (imageUrl.isNullOrEmpty()) return
        popup.callback?.onScanStart()
        popup.scanner?.loadImage(imageUrl, ScanResultCallback(popup))
    }

    private fun autoDismiss(popup: ImageSearchPopup) {
        popup.dismissPopup()
    }

    fun dismissPopup() {
        // Errors from dismissing are ignored, and the reference is cleared either way so that a
        // later show starts fresh.
        try {
            popupWindow?.dismiss()
        } catch (ignored: Exception) {
        }
        popupWindow = null
    }

    /**
     * 检查当前是否有可用的图片, 有可用图片则显示tip
     * @param act        上下文
     * @param anchor      定位视图
     * @param parentView           视图(有可能是根视图,有可能是自定义视图,使用方自行处理)
     */
    fun checkAndShow(act: AppCompatActivity?, anchor: View?, parentView: View?) {
        // The anchor must be attached and laid out, because its position in the window and its
        // width are used for placement.
        if (anchor == null || !anchor.isAttachedToWindow || !anchor.isLaidOut) return
        activity = act
        detectSeconds = AppConfig.getBaseConfig().getPhotoSearchDetectWindowSeconds()
        if (detectSeconds <= 0) return
        if (scanner == null) {
            scanner = SearchImageUpLoadHelp(act)
        }
        val fragmentActivity = act as? FragmentActivity ?: return
        val parent = parentView ?: anchor
        // 是否授权存储权限
        if (!PermissionsUtil.hasPermission(
                fragmentActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            return
        }
        // 获取最后一张图片
        RecentImageDetector.getInstance().queryLatestImage(
            fragmentActivity
        ) { data: Pair<String, Long>? ->
            if (data != null) {
                val title = data.first
                val tDate = data.second
                // 已提醒是否
                if (ChangeCacheManager.hasPopupImage(title)) return@queryLatestImage

                // 超过最大时间即跳过
                val maxTimes = System.currentTimeMillis() / 1000 - tDate
                // The image date is compared in seconds: with detectSeconds 60, an image dated 45
                // seconds ago shows the tip, while one dated 90 seconds ago is skipped.
                if (maxTimes <= detectSeconds) {
                    dismissPopup()
                    val tipView = LayoutInflater.from(fragmentActivity)
                        .inflate(R.layout.image_search_popup, null)
                    showTip(data.first, tipView, parent, anchor, title)
                }
            }
        }
    }


    /**
     * 文件上传回调
     */
    class ScanResultCallback(private val popup: ImageSearchPopup) : OnSearchImageUpLoadCall {
        /**
         * onDismiss is always reported first; the history entry, closing the tip and the preview
         * follow only when the activity is set and the path is non-empty.
         */
        override fun onSuccess(networkPath: String) {
            popup.callback?.onDismiss()
            popup.getActivity()?.apply {
                if (networkPath.isNullOrEmpty()) return@apply
                ChangeCacheManager.addHistoricalImageSearch(networkPath)
                popup.dismissPopup()
                WebRouter.openImagePreview(this, networkPath)
            }
        }

        override fun onFailure(msg: String?) {
            ToastUtils.showCenterToastText(msg)
            // 隐藏
            popup.callback?.onDismiss()
        }
    }
}
