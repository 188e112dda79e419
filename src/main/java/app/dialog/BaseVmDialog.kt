/*
 * Builds a dialog whose Lifecycle and ViewModelStore are those of its host AppCompatActivity, so
 * ViewModelProvider(this) resolves ViewModels from the activity's store and ties them to the
 * activity's lifecycle. onCreate runs a fixed sequence for subclasses: content view, beforeInit,
 * ViewModel creation, bindViews, onViewsBound, then loadData.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.veldelor.goods.R
import com.veldelor.goods.base.http.BaseViewModel

abstract class BaseVmDialog<VM : BaseViewModel>(activity: AppCompatActivity) : ActivityAwareDialog(activity,R.style.float_bottom_dialog_sale_style), ViewModelStoreOwner, LifecycleOwner {
     protected lateinit var viewModel: VM
     var activity: AppCompatActivity? = null
         private set

     /** The host activity, under the name the dialogs use. */
     val mActivity: AppCompatActivity?
         get() = activity

    /** 保存宿主 Activity */
    private fun setActivity(activity: AppCompatActivity) {
        this.activity = activity
    }
    init {
        setActivity(activity)
    }
     open fun getViewModelClass(): Class<VM>? = null
     /** 获取布局 ID */
     abstract fun getLayoutId(): Int

     /** 子类可以重写此方法来提供自定义视图 */
     open fun createContentView(): View? = null
     /** 加载数据 */
     abstract fun loadData()
     /** 处理视图绑定 */
     abstract fun bindViews()

     /** 第一步初始化之前执行 */
     open fun beforeInit(){}
     /** 所有视图绑定结束 */
     open fun onViewsBound(){}

     /** 内部初始化 ViewModel */
     private fun initViewModel() {
         // With no class given, viewModel stays uninitialized and reading it throws, so subclasses
         // that return null must not touch it.
         getViewModelClass()?.let { clazz ->
             viewModel = ViewModelProvider(this)[clazz]
             // The observer is added to the activity's lifecycle, so it follows the host rather
             // than the dialog.
             lifecycle.addObserver(viewModel)
         }
     }

     override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)

         // A view from createContentView wins; only a null return falls back to inflating
         // getLayoutId().
         createContentView()?.let { contentView ->
             setContentView(contentView)
         } ?: setContentView(getLayoutId())

         // The order lets bindViews, onViewsBound and loadData use viewModel, and loadData runs
         // only after views are bound.
         beforeInit()
         initViewModel()
         bindViews()
         onViewsBound()
         loadData()
     }
    /**
     * Both getters dereference activity with !!; it is set in the init block and never cleared in
     * this class.
     */
    override val lifecycle: Lifecycle
        get() = activity!!.lifecycle
    override val viewModelStore: ViewModelStore
        get() = activity!!.viewModelStore
}
