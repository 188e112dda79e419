/*
 * Base ViewModel that runs coroutine work in viewModelScope and routes failures to observers. Each
 * launch variant wraps its block in tryCatch, which on any Exception tells tagged work-error
 * listeners, rewrites network failures into a generic message for the exception LiveData and
 * callbacks, then runs the caller's catch block. showError pushes an ErrorMessage the same way.
 * The observer and listener lists are shared state that onCleared empties.
 */
package com.veldelor.goods.base.http

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.base.callback.ErrorMessageCallback
import app.base.callback.ExceptionCallback
import app.base.callback.WorkErrorListener
import gson.GsonHolder
import app.mapnav.HostBridgeHolder
import app.netmonitor.NetworkUtils
import com.google.gson.Gson
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.base.commp.BaseApplication
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * app及页面错误异常
     */
    private val exceptionLiveData = BaseLiveData<Exception>()

    /**
     * 接口错误信息
     */
    private val errorMessageLiveData: BaseLiveData<ErrorMessage> = BaseLiveData()

    /**
     * Lets one value fan out to several LiveData objects; init seeds each list with this
     * ViewModel's own LiveData, which the getters return.
     */
    private val errorMessageObservers = ArrayList<MutableLiveData<ErrorMessage>>()
    private val exceptionObservers = ArrayList<BaseLiveData<Exception>>()
    /**
     * Filled by addNetWorkRequestListener and notified only for failures with a non-empty tag.
     */
    private val networkRequestListeners = ArrayList<WorkErrorListener>()
    private val errorMessageListeners = ArrayList<ErrorMessageCallback>()
    private val exceptionListeners = ArrayList<ExceptionCallback>()

    private val gson: Gson by lazy { GsonHolder.getInstance().gson }

    init {
        errorMessageObservers.add(errorMessageLiveData)
        exceptionObservers.add(exceptionLiveData)
    }

    /**
     * 启动协程
     */
    private fun launchOnUI(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            block()
        }
    }

    /**
     * 获取当前viewModel中接口的通过livedata发送的错误信息
     */
    fun getErrorMessageLiveData(): BaseLiveData<ErrorMessage> = errorMessageLiveData

    /**
     * 获取当前viewModel中接口的通过livedata发送的Exception信息
     */
    fun getExceptionLiveData(): MutableLiveData<Exception> = exceptionLiveData

    /**
     * Same object as getExceptionLiveData, typed as BaseLiveData.
     */
    fun getMutableExceptionLiveData(): BaseLiveData<Exception> = exceptionLiveData

    suspend fun executeResponse(
        response: ResResponse<*>,
        successBlock: suspend CoroutineScope.() -> Unit,
        errorBlock: suspend CoroutineScope.() -> Unit
    ) {
        coroutineScope {
            // coroutineScope suspends until coroutines started inside either block finish.
            if (ResResponse.isRequestSuccess(response.code)) {
                successBlock()
            } else {
                errorBlock()
            }
        }
    }

    suspend fun <T> executeNullableResponse(
        response: T,
        successBlock: suspend CoroutineScope.() -> Unit,
        errorBlock: suspend CoroutineScope.() -> Unit
    ) {
        coroutineScope {
            // Only null means failure here; a non-null response with an error code still runs
            // successBlock.
            if (response == null) {
                errorBlock()
            } else {
                successBlock()
            }
        }
    }

    /**
     * 协程
     *
     * @param tryBlock 尝试执行的代码块
     * @param catchBlock 捕获到异常 执行的代码块
     * @param finallyBlock 无论catch不catch异常 都会执行 的代码块
     * @param handleCancellationExceptionManually 是否手动处理 CancellationException
     */
    private suspend fun tryCatch(
        tryBlock: suspend CoroutineScope.() -> Unit,
        catchBlock: suspend CoroutineScope.(Throwable) -> Unit,
        finallyBlock: suspend CoroutineScope.() -> Unit,
        handleCancellationExceptionManually: Boolean = false,
        tag: String = ""
    ) {
        coroutineScope {
            try {
                tryBlock()
            } catch (e: Exception) {
                // With the flag false, cancellation escapes and only finallyBlock runs; every
                // caller here passes true, so cancellation is reported like any other exception.
                if (e is CancellationException) {
                    if (!handleCancellationExceptionManually) {
                        throw e
                    }
                }
                e.toString().contains("JobCancellationException")
                // Listeners get the raw exception before notifyException may replace it, and
                // catchBlock runs last.
                notifyNewWorkError(e, tag)
                notifyException(e)
                catchBlock(e)
            } finally {
                finallyBlock()
            }
        }
    }

    private fun notifyNewWorkError(e: Exception, tag: String) {
        // tag defaults to "", so the single-argument launch never reaches these listeners.
        if (TextUtils.isEmpty(tag)) {
            return
        }
        networkRequestListeners.forEach {
            it.onNewWorkErrorCall(tag, e)
        }
    }

    private fun notifyException(mException: Exception) {
        var exception: Exception = mException
        val type = NetworkUtils.getNetworkState(BaseApplication.instance.applicationContext)

        var errorMsg: String = "网络连接不稳定"
        // The message defaults to the Chinese text and is English only while the host bridge
        // reports ready.
        if (HostBridgeHolder.getInstance().getBridge().isReady()) {
            errorMsg = "Network connection unstable"
        }

        // without a network, or when the host cannot be resolved, report a generic message
        if (type == 0) {
            // The replacement carries only the message, not the original type or stack trace.
            exception = Exception(errorMsg)
        } else {
            // With a non-zero state only UnknownHostException is replaced; a timeout, for example,
            // reaches observers unchanged.
            if (mException is UnknownHostException) {
                exception = Exception(errorMsg)
            }
        }
        exceptionObservers.forEach {
            // Assigning value calls LiveData.setValue, which needs the main thread; the catch
            // resumes in viewModelScope's main dispatcher.
            it.value = exception
        }
        exceptionListeners.forEach {
            it.onException(exception)
        }
    }

    /**
     * 启动协程
     */
    fun launch(
        tryBlock: suspend CoroutineScope.() -> Unit
    ) {
        launchOnUI {
            // Empty catch and finally blocks, so errors surface only through the exception
            // LiveData and callbacks.
            tryCatch(tryBlock, {}, {}, true)
        }
    }

    fun launch(tryBlock: suspend CoroutineScope.() -> Unit, catchBlock: suspend CoroutineScope.(Throwable) -> Unit, tag: String) {
        launchOnUI { tryCatch(tryBlock, catchBlock, {}, true, tag) }
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches the ViewModel's own LiveData too, so later notifications reach nobody.
        errorMessageObservers.clear()
        exceptionObservers.clear()
        networkRequestListeners.clear()
        exceptionListeners.clear()
        errorMessageListeners.clear()
    }

    /**
     * 启动协程
     */
    fun newLaunch(tryBlock: suspend CoroutineScope.() -> Unit, tag: String) {
        launchOnUI {
            // Like the single-argument launch, but the tag also notifies work-error listeners.
            tryCatch(tryBlock, {}, {}, true, tag)
        }
    }

    fun addNetWorkRequestListener(mNetWorkRequestLinsener: WorkErrorListener) {
        networkRequestListeners.add(mNetWorkRequestLinsener)
    }

    fun showError(mErrorMessage: ErrorMessage) {
        // Logged first, then the same instance goes to every observer and callback.
        Log.i("ErrorMessage", mErrorMessage.toString())
        errorMessageObservers.forEach {
            it.value = mErrorMessage
        }
        errorMessageListeners.forEach {
            it.onError(mErrorMessage)
        }
    }
}
