/*
 * Shows a location fragment inside the given activity and turns its result into calls on a
 * LocationCallback, with timeouts and reporting around it. Constructing the helper starts
 * everything at once. A container view is inserted into the activity's content, and an observer on
 * the "call_localation" event channel is registered. Timeouts are then posted on a main-thread
 * Handler, and the fragment is committed into the container. A result event, or the four-second
 * timeout when permission is held, clears the pending timeouts. release() drops the activity,
 * callback, observer and handler.
 */
package com.veldelor.goods.app.location

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.huawei.hms.framework.common.ContextCompat
import com.veldelor.goods.R
import com.veldelor.goods.app.AppEnv
import com.veldelor.goods.app.ChannelChecker
import com.veldelor.goods.bean.MyLocalation
import eventbus.EventBus2
import app.util.GsonUtils
import report.LocationReporter

/**
 * 定位管理类
 */
class LocationHelper(mActivity: AppCompatActivity?, mOnLocationCallLinsener: LocationCallback?) {

    /**
     * Created lazily by scheduleTimeouts on the main looper; it holds only the timeout callbacks,
     * so clearing it cancels both timeouts at once.
     */
    private var handler: Handler? = null
    private var fragment: LocationFragment? = null
    private var activity: AppCompatActivity? = mActivity
    private var callback: LocationCallback? = mOnLocationCallLinsener

    companion object {}

    /**
     * Location starts as a side effect of construction; there is no separate start call.
     */
    init {
        startLocation()
    }

    private fun startLocation() {
        // A null or finishing activity ends here silently: no callback fires and no timeout is
        // scheduled.
        val mActivity = activity ?: return
        if (mActivity.isFinishing) {
            //已退出当前意图
            return
        }
        // Location is refused only when live features are off and the channel is restricted; the
        // caller then gets onLocationFailed and nothing is added to the screen.
        if (!ChannelChecker.instance
                .isLiveEnabled() && ChannelChecker.instance.isRestrictedChannel
        ) {
            //合规未开无定位服务
            callback?.onLocationFailed("未开启")
            return
        }
        // The container is inserted at index 0 with MATCH_PARENT (-1) in both directions, so it is
        // drawn beneath the views already in the content area.
        val contentView = mActivity.window.decorView.findViewById<ViewGroup>(android.R.id.content)!!
        val container = FrameLayout(activity!!)
        container.id = R.id.local_fragment_container
        contentView.addView(container, 0, ViewGroup.LayoutParams(-1, -1))

        // The event observer and the timeouts are set up before the fragment transaction is
        // committed, so they are already active while the fragment attaches.
        fragment = LocationFragment.create()
        //监听定位消息
        EventBus2.get("call_localation").observe { receiveEvent(it) }

        //启动定时器
        scheduleTimeouts()

        //<editor-fold defaultstate="collapsed" desc="fragment入栈">
        val fm = mActivity.supportFragmentManager

        fm.beginTransaction()
            .replace(container.id, fragment!!)
            .commit()
        //</editor-fold>
    }

    /**
     * ok 监听到定位消息
     */
    private fun receiveEvent(o: Any?) {
        // A null event triggers no callback, but it still removes the observer and cancels the
        // timeouts below.
        if (o != null) {
            if (o is MyLocalation) {
                reportLocationSuccess(o)
                callback?.onLocationReceived(o)
            } else { //包含失败的提示
                // Any payload that is not a MyLocalation is treated as failure text through
                // toString().
                reportLocationFailure(o.toString())
                callback?.onLocationFailed(o.toString())
            }
        }
        //移除消息
        EventBus2.get("call_localation").remove()
        //取消定时器(注意 防止泄露)
        cancelTimeouts()
    }


    /**
     * 取消所有延迟任务
     */
    private fun cancelTimeouts() {
        // Passing null removes every pending callback on this handler, which covers both the
        // 8-second and the 4-second timeouts.
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * 上报定位成功信息
     */
    private fun reportLocationSuccess(obj: Any?) {
        // Reporting runs only when GoogleServiceUtil.isGmsAvailable(). Any exception is swallowed so
        // reporting can never stop the callback that follows.
        try {
            if (GoogleServiceUtil.isGmsAvailable()) {
                if (AppEnv.instance.isDebug()) {
                    Log.i("LocationLog", "国外手机定位成功${GoogleServiceUtil.isGmsAvailable()}")
                }
                var msg = "默认消息"
                if (obj != null) {
                    msg = GsonUtils.toJson(obj)
                }
                LocationReporter.instance.report(msg, null)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 上报定位失败信息
     */
    private fun reportLocationFailure(msg: String?) {
        // Uses the same guard and exception swallowing as success reporting; a null message is
        // replaced by the default text.
        try {
            if (GoogleServiceUtil.isGmsAvailable()) {
                if (AppEnv.instance.isDebug()) {
                    Log.i("LocationLog", "定位回调了，但没成功${GoogleServiceUtil.isGmsAvailable()}")
                }
                var msg = msg ?: "默认消息"
                LocationReporter.instance.reportFailure(msg, "", null)
            }
        } catch (e: Exception) {
        }
    }


    /**
     * 定时器
     */
    private fun scheduleTimeouts() {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        //<editor-fold defaultstate="collapsed" desc="8秒回调">
        handler?.postDelayed({
            onLocationTimeout()
        }, 8000)
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="判断权限">
        val hasLocationPermission = ContextCompat.checkSelfPermission(
            activity,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        // With fine-location permission both timeouts are pending; the 4-second one fires first
        // and cancels the 8-second one, so the callback gets one onLocationTimeout. Without
        // permission only the 8-second timeout exists.
        if (hasLocationPermission) {
            //4秒回调
            handler?.postDelayed({
                onPermissionTimeout()
            }, 4000)
        }
        //</editor-fold>
    }

    /**
     * 8秒后：超时回调
     */
    private fun onLocationTimeout() {
        if (AppEnv.instance.isDebug()) {
            Log.i("LocationLog", "8秒内没有获取到定位")
        }
        // This path cancels nothing and leaves the event observer registered, so a location event
        // that arrives later can still reach the callback.
        callback?.onLocationTimeout("8秒内没有获取到定位")
        LocationReporter.instance.reportFailure("8秒内没有获取到定位", "", null)
    }

    /**
     * 4秒后：判断有权限，进行回调,关闭定时器
     */
    private fun onPermissionTimeout() {
        callback?.onLocationTimeout("已获取权限，4秒回调")
        LocationReporter.instance.reportFailure("4秒内没有获取到定位", "", null)
        // Cancelling here stops the 8-second timeout from firing afterwards.
        cancelTimeouts()
    }

    /**
     * 关闭弹窗
     */
    fun dismissDialog() {
        // Does nothing when startLocation returned early, because the fragment is then null.
        fragment?.closeDialog()
    }

    /**
     * After this call no callback can fire: the callback is null, the observer is removed and
     * pending timeouts are dropped. The fragment and its container are left in place.
     */
    fun release() {
        activity = null
        callback = null
        EventBus2.get("call_localation").remove()
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }


}
