/*
 * Shows a fixed-size dialog for one marking item with three tappable views; each reports a choice
 * to the ScanTagCallback and then dismisses the dialog. The subtitle reports a scan choice, the
 * title an image choice and the image a close.
 */
package app.scan

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.databinding.ImageTextPairBinding
import app.dialog.BindingDialog
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.bean.MarkingItemData
import com.veldelor.goods.util.AndroidUtil

class MarkingDialog(
    context: AppCompatActivity,
    private var mMarkingItemData: MarkingItemData?,
    private var mOnScanSelectCall: ScanTagCallback?
) : BindingDialog<BaseViewModel, ImageTextPairBinding>(context) {

    private fun onScanClick(view: View) {
        mOnScanSelectCall?.onSelectScan(mMarkingItemData)
        dismiss()
    }

    private fun onImageClick(view: View) {
        mOnScanSelectCall?.onSelectImage(mMarkingItemData)
        dismiss()
    }

    private fun onCloseClick(view: View) {
        mOnScanSelectCall?.onSelectClose()
        dismiss()
    }

    override fun loadData() {
    }

    override fun bindViews() {
        binding.image.setOnClickListener { converted->
            onCloseClick(converted)
        }
        binding.subtitleText.setOnClickListener { converted->
            onScanClick(converted)
        }
        binding.titleText.setOnClickListener { converted->
            onImageClick(converted)
        }
    }

    override fun createBinding(): ImageTextPairBinding {
        // mActivity must be non-null here, or the !! throws.
        return ImageTextPairBinding.inflate(mActivity!!.getLayoutInflater())
    }

    override fun beforeInit() {
        super.beforeInit()
        // The window attributes are read, changed and written back, so the size and gravity apply
        // only when the dialog has a window.
        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.width = AndroidUtil.dpToPxInt(context, 280)
        lp?.height = AndroidUtil.dpToPxInt(context, 224)
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp
        // Back presses and outside taps cannot dismiss the dialog, so one of the three views has
        // to be tapped.
        setCancelable(false)
    }

    override fun onViewsBound() {
        super.onViewsBound()
        // The background is set after the views are bound, replacing the window's default
        // background.
        window?.setBackgroundDrawableResource(2131231011)
    }

}
