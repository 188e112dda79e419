/*
 * A base activity that runs its setup in a fixed order and ties a ViewModel, a network-state
 * manager, a shared loading dialog, status bar styling, fragment switching and page-title lookup
 * together. onCreate sets the layout (unless turned off), builds the ViewModel, then calls
 * initView, setStatusBar, initData and startObserve, then attaches the network-state manager and
 * applies the stored title. The ViewModel reports request errors back through onNewWorkErrorCall.
 * That method handles only tags registered with addNetWorkErrorTag and sends each one to one of
 * two abstract handlers, depending on whether there is any network.
 */
package com.veldelor.goods.base.viewbase

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base.callback.ProcessDialogController
import app.base.callback.WorkErrorListener
import app.dialog.LoadingDialog
import app.mapnav.ActivityDestroyStatus
import app.mapnav.HostBridgeHolder
import app.mapnav.PageTitleSource
import app.network.NetWorkStateMonitor
import app.network.NetworkStateListener
import app.network.NetworkType
import app.util.KeyboardUtils
import app.util.StatusBarUtils
import com.veldelor.goods.base.bean.NetWorkRequestData
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.network.ViewNetWorkStateManager

abstract class NewBaseActivity<VM : BaseViewModel> constructor() : ObserverActivity(),
    ActivityDestroyStatus,
    NetworkStateListener, WorkErrorListener, ProcessDialogController, PageTitleSource {

    /**
     * Set only in onDestroy and exposed through getAcitivityIsDestroy, so outside code can check
     * it before using this activity.
     */
    private var activityIsDestroy = false
    override val getAcitivityIsDestroy: Boolean
        get() = activityIsDestroy

    /**
     * 加载框
     */
    private val processDialog by lazy {
        // Built the first time any dialog method touches it; showProgressDialog,
        // dismissProgressDialog and showProcessDialogMode all share this one instance.
        LoadingDialog(this)
    }

    /**
     * Read once in onCreate, so setIsLoadContentView has effect only if it is called before that
     * check runs.
     */
    private var isLoadContentView = true

    protected fun setIsLoadContentView(isLoadContentView: Boolean) {
        this.isLoadContentView = isLoadContentView
    }

    /**
     * 获取ViewModel
     */
    protected lateinit var mViewModel: VM


    private var mNewWorkStateManager: ViewNetWorkStateManager? = null

    private var activityTitle: String = ""//页面标题

    private fun handTitle() {
        if (!TextUtils.isEmpty(activityTitle)) {
            setActivityTitles(activityTitle)
        }
    }

    private var mFragment: Fragment? = null
    /**
     * mFragment tracks the fragment shown last. First call with A adds A; a call with B hides A
     * and adds B; calling with A again hides B and shows A. A null fragment changes nothing.
     */
    protected open fun addFragment(containerId: Int, fragment: Fragment?) {
        fragment?.let {
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            if (fragment.isAdded) {
                if (mFragment != null) {
                    fragmentTransaction.hide(mFragment!!).show(fragment)
                } else {
                    fragmentTransaction.show(fragment)
                }
            } else {
                if (mFragment != null) {
                    fragmentTransaction.hide(mFragment!!).add(containerId, fragment)
                } else {
                    fragmentTransaction.add(containerId, fragment)
                }

            }
            mFragment = fragment
            fragmentTransaction.commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNotficeTitleColor()
        if (isLoadContentView) {
            setContentView(getLayoutResId())
        }
        initVM()
        initView()
        setStatusBar()
        initData()
        startObserve()
        // Created after startObserve and registered as a lifecycle observer, so it follows this
        // activity's lifecycle from here on.
        mNewWorkStateManager = ViewNetWorkStateManager(this, true)
        lifecycle.addObserver(mNewWorkStateManager!!)
        handTitle()
    }

    /**
     * Forwards to currentNewWorkState, which does nothing unless a subclass overrides it.
     */
    override fun onCurrentNewWorkState(isAvilable: Boolean) {
        currentNewWorkState(isAvilable)
    }

    open fun currentNewWorkState(isAvilable: Boolean) {

    }

    /**
     * 获取ViewModelClass
     */
    open fun providerVMClass(): Class<VM>? = null

    /**
     * 获取ViewModel
     */
    fun initVM() {
        // If providerVMClass returns null, mViewModel stays uninitialized and reading it throws
        // UninitializedPropertyAccessException.
        providerVMClass()?.let {
            // ViewModelProvider scoped to this activity returns the same instance across
            // configuration changes. Registering this as the listener routes request errors to
            // onNewWorkErrorCall.
            mViewModel = ViewModelProvider(this).get(it)
            lifecycle.addObserver(mViewModel)
            mViewModel.addNetWorkRequestListener(this)
        }
    }

    // 是否注册事件分发 默认不需要
    open fun isRegEventBus(): Boolean = false


    fun setActivityTitles(title: String) {
        // Sets Activity.title, which getActivityTitle reads back when getPagerDescribe is empty.
        this.title = title
    }

    fun addNetWorkErrorTag(tag: String) {
        networkErrorTagList.add(tag)
    }

    /**
     * A plain list, so adding the same tag twice only adds a duplicate; contains still matches it
     * once.
     */
    private val networkErrorTagList = ArrayList<String>()

    /**
     * 初始化数据，如：adapter,参数等等
     */
    abstract fun initData()

    /**
     * 初始化控件，如：RecycleView,control,view
     */
    abstract fun initView()

    abstract fun getLayoutResId(): Int

    override fun onNewWorkErrorCall(tag: String, exp: Exception) {
        // Errors with unregistered tags are dropped. For example, after
        // addNetWorkErrorTag("login"), a "login" error with network type NONE reaches
        // onNotNetWorkErrror with code 1. Any other network type goes to onNetWorkRequestError. A
        // null message becomes an empty string.
        if (networkErrorTagList.contains(tag)) {
            val errortext = exp?.message
            val data = NetWorkRequestData(
                1,
                errortext.orEmpty(), tag
            )

            NetWorkStateMonitor.getInstance().run {
                getNetworkType().let {
                    if (it == NetworkType.NONE) {
                        onNotNetWorkErrror(data)
                    } else {
                        onNetWorkRequestError(data)
                    }
                }
            }
        }
    }

    /**
     * 网络请求出错
     */
    abstract fun onNetWorkRequestError(data: NetWorkRequestData)


    open fun startObserve() {}

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isClickCloseKeyBoard()) {
            KeyboardUtils.hideKeyboardOnTouch(event, this)
        }
        return super.onTouchEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // When isClickCloseKeyBoard is true, a touch that passes through dispatch and also reaches
        // onTouchEvent calls hideKeyboardOnTouch twice.
        if (isClickCloseKeyBoard()) {
            KeyboardUtils.hideKeyboardOnTouch(ev, this)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 没有网络错误处理
     */
    abstract fun onNotNetWorkErrror(data: NetWorkRequestData)

    open fun isClickCloseKeyBoard(): Boolean {
        return false
    }

    /**
     * Reads the bundle that gotoActivityWithBundle stores under the same "param" key.
     */
    protected open fun getParam(): Bundle? = intent.getBundleExtra("param")


    /**
     * 是否沉浸布局
     */
    protected open fun isLayoutImmersionStatusBar() = false

    /**
     * 实现沉浸式状态栏
     */
    fun setStatusBar() {
        // White is the default. When StatusBarUtils.isOppoLegacy() is true, gray replaces it and
        // the light or dark icon setup is skipped.
        window.statusBarColor = Color.WHITE
        if (!StatusBarUtils.isOppoLegacy()) {
            if (isLayoutImmersionStatusBar()) {
                // Only for immersive layouts: uses getStatusBarColor, and the flag passed is the
                // opposite of statusBarLight.
                StatusBarUtils.setWindowStatusBarColor(
                    window,
                    getStatusBarColor(),
                    !statusBarLight()
                )
            }
            StatusBarUtils.setStatusBarDark(statusBarLight(), this)
        } else {
            window.statusBarColor = Color.GRAY
        }
        if (!isLayoutImmersionStatusBar()) {
            // Non-immersive pages make the content view fit system windows, so the layout stays
            // below the status bar.
            val contentView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
            if (contentView != null) {
                contentView.fitsSystemWindows = true
            }
        }

    }

    protected open fun statusBarLight(): Boolean {
        return true
    }

    open fun setStatusBarBackground(@ColorInt color: Int) {
        window.statusBarColor = color
    }

    fun setNotficeTitleColor(color: String) {

    }

    fun setNotficeTitleColor() {
        setNotficeTitleColor("#FFFFFFFF")
    }

    protected open fun getStatusBarColor(): Int = Color.WHITE


    fun getActivity(): Activity {
        return this
    }

    fun gotoActivity(c: Class<*>?) {
        startActivity(Intent(this, c))
    }

    fun gotoActivityWithBundle(c: Class<*>?, bundle: Bundle?) {
        val intent = Intent(this, c)
        intent.putExtra("param", bundle)
        startActivity(intent)
    }


    /**
     * 显示加载框
     */
    protected fun showProgressDialog() {
        showProgressDialog("")
    }

    /**
     * 显示加载框
     */
    protected fun showProgressDialog(content: String) {
        processDialog.let {
            it.show()
        }
    }

    /**
     * 隐藏加载框
     */
    protected fun dismissProgressDialog() {
        processDialog.let {
            // Dismisses only when showing, so calling it with no dialog on screen does nothing.
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    override fun showProcessDialogMode(cancelable: Boolean) {
        // The cancelable flag is set before show and stays on the shared dialog, so later
        // showProgressDialog calls keep it.
        processDialog.setCancelable(cancelable)
        processDialog.show()
    }

    override fun hideProcessDialog() {
        dismissProgressDialog()
    }

    override fun onDestroy() {
        activityIsDestroy = true
        // Needed because mViewModel is lateinit and is assigned only when providerVMClass returns
        // a class.
        if (this::mViewModel.isInitialized) {
            lifecycle.removeObserver(mViewModel)
        }
        isRegEventBus()
        super.onDestroy()
    }

    override fun getPageTitle(): String {
        // Prefers getPagerDescribe, then the activity title, then the class name. For example, a
        // description of "" with title "Cart" gives "Cart"; if both are empty, it gives the fully
        // qualified class name.
        return if (!TextUtils.isEmpty(this.getPagerDescribe())) {
            this.getPagerDescribe()
        } else this@NewBaseActivity.getActivityTitle(this@NewBaseActivity)

    }

    override fun getPrePageTitle(): String {
        // Asks the bridge for an activity relative to this one. If that activity implements
        // PageTitleSource, its pageTitle is used. A null bridge or a null result gives "".
        val preActivity =
            HostBridgeHolder.getInstance().getBridge()?.resolveActivity(this@NewBaseActivity)
        return if (preActivity is PageTitleSource) {
            (preActivity as PageTitleSource).pageTitle
        } else this@NewBaseActivity.getActivityTitle(preActivity)
    }

    open fun getActivityTitle(activity: Activity?): String {
        // Null gives "". An empty title falls back to the class's fully qualified name, so a
        // non-null activity never yields an empty string.
        if (activity == null) return ""
        val pageTitle = activity.title
        return if (!TextUtils.isEmpty(pageTitle)) {
            pageTitle.toString()
        } else {
            activity.javaClass.name
        }
    }

    /**
     * 获取页面名称
     */
    abstract fun getPagerDescribe(): String

}
