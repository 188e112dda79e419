package com.veldelor.goods.base.viewbase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.callback.WorkErrorListener
import app.network.NetWorkStateMonitor
import app.network.NetworkType
import com.veldelor.goods.base.bean.NetWorkRequestData
import com.veldelor.goods.base.http.BaseViewModel

/**
 * Fragment counterpart of NewBaseActivity: getLayoutResId() is inflated, then the view model is
 * made and initView, initData and startObserve run. Errors of the tags given to
 * addNetWorkErrorTag go to onNotNetWorkErrror when there is no network, else to
 * onNetWorkRequestError; others are dropped.
 */
abstract class NewBaseFragment<VM : BaseViewModel> : ObserverFragment(), WorkErrorListener {

    protected lateinit var mViewModel: VM

    private val networkErrorTagList = ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null class leaves mViewModel unset; subclasses that return null must not read it.
        providerVMClass()?.let {
            mViewModel = ViewModelProvider(this).get(it)
            lifecycle.addObserver(mViewModel)
            mViewModel.addNetWorkRequestListener(this)
        }
        initView()
        initData()
        startObserve()
    }

    override fun onDestroy() {
        if (this::mViewModel.isInitialized) {
            lifecycle.removeObserver(mViewModel)
        }
        super.onDestroy()
    }

    fun addNetWorkErrorTag(tag: String) {
        networkErrorTagList.add(tag)
    }

    override fun onNewWorkErrorCall(workName: String, error: Exception) {
        if (!networkErrorTagList.contains(workName)) return
        val data = NetWorkRequestData(1, error.message.orEmpty(), workName)
        if (NetWorkStateMonitor.getInstance().getNetworkType() == NetworkType.NONE) {
            onNotNetWorkErrror(data)
        } else {
            onNetWorkRequestError(data)
        }
    }

    open fun providerVMClass(): Class<VM>? = null

    abstract fun getLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    open fun startObserve() {}

    abstract fun getPagerDescribe(): String

    /** 网络请求出错 */
    abstract fun onNetWorkRequestError(errror: NetWorkRequestData)

    /** 没有网络错误处理 */
    abstract fun onNotNetWorkErrror(errror: NetWorkRequestData)
}
