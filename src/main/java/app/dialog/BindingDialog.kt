/*
 * Supplies BaseVmDialog's content view from a ViewBinding that the subclass creates. The binding
 * is stored before onCreate continues, so bindViews and later steps can reach views through it.
 */
package app.dialog

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.veldelor.goods.R
import com.veldelor.goods.base.http.BaseViewModel

/**
 * ViewBinding 基类
 */
abstract class BindingDialog<VM : BaseViewModel, VB : ViewBinding>(context: AppCompatActivity) : BaseVmDialog<VM>(context) {
    lateinit var binding: VB

    @Suppress("UNCHECKED_CAST")
    override fun createContentView(): View {
        val viewBinding = createBinding()
        // The cast is unchecked, so createBinding must return a VB.
        binding = viewBinding as VB
        return viewBinding.root
    }

    abstract fun createBinding(): ViewBinding

    override fun getLayoutId(): Int = R.layout.activity_vb_default_layout
}
