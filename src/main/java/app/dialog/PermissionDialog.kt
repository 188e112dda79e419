/*
 * Shows a permission explanation at the top of the screen. onCreate inflates the layout, finds the
 * title and description views, and sizes the window to 90% of the screen width with wrapped
 * height. It then fills the two views from the PermissionInfo. A null PermissionInfo leaves the
 * layout's own text in place.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.util.ScreenUtils
import com.veldelor.goods.R
import com.veldelor.goods.base.bean.PermissionInfo

class PermissionDialog(content: AppCompatActivity, private val permissionInfo: PermissionInfo?) : Dialog(content, R.style.float_bottom_dialog_sale_style) {
    private  var descView: TextView? = null
    private  var titleView: TextView? = null

    private fun bindData() = permissionInfo?.let { info ->
        descView?.text = info.perDsc
        titleView?.text = info.title
    }

    private fun setupWindow() = window?.apply {
        setGravity(Gravity.TOP)
        attributes.apply {
            // A screen width of 1080 gives 972.
            width = (ScreenUtils.getScreenWidth() * 0.9).toInt()
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission_decription)
        titleView = findViewById(R.id.tvHead)
        descView = findViewById(R.id.tvDesc)
        setupWindow()
        bindData()
    }
}
