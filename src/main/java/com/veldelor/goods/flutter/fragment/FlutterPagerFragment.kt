/*
 * Hosts one Flutter page inside a fragment, and passes that page's result back to native callers.
 * initView reads the route path, result key, JSON parameters and request code from the host
 * activity's intent. getCreateFragment then creates a new engine from the shared engine group,
 * using the route as the Dart entrypoint, registers the native channels on it and caches it under
 * the route. It shows the engine through a cached-engine FlutterFragment. A result from Dart fans
 * out to the event listener and the event buses, then becomes the activity result before the
 * activity finishes. Lifecycle callbacks forward pause, resume and stop to the engine, and
 * onDestroy releases the engine unless the activity is changing configuration.
 */
package com.veldelor.goods.flutter.fragment

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.alibaba.fastjson.JSON
import com.veldelor.goods.R
import com.veldelor.goods.app.ActivityStack
import com.veldelor.goods.app.StatisticsHelper
import com.veldelor.goods.base.bean.MessageNotifyData
import com.veldelor.goods.base.bean.NetWorkRequestData
import com.veldelor.goods.base.viewbase.NewBaseFragment
import com.veldelor.goods.flutter.bean.FlutterDataUp
import com.veldelor.goods.flutter.bean.WeexResultBen
import com.veldelor.goods.mvvm.viewmodel.WeexViewModel

import io.flutter.FlutterInjector
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.EventChannel

import channel.AppInfoChannel
import channel.AuthChannel
import channel.CommonChannel
import channel.EventListenerChannel
import channel.FeatureChannel
import channel.FlutterEventListenerCall
import channel.NetworkRequestChannel
import channel.PagerDescribeChannel
import channel.PagerResultChannel
import channel.PayChannel
import channel.PrePageChannel
import channel.RouterChannel
import eventbus.EventBus2
import enginemanager.FlutterEngineManager
import listener.OnSetPagerDescribeListener
import toast.ToastUtil as ToastHelper

class FlutterPagerFragment : NewBaseFragment<WeexViewModel>() {
    companion object {
        /**
         * Intent extra names read in initView, so the code that starts the host activity must use
         * the same keys.
         */
        const val GO_TO_PAGER_PATH = "goto_pager_path"
        const val RESULT_KEY = "res_key"
        const val PARAMENT_KEY = "parameter_key"
        const val REQUSET_CODE = "request_code"
        /**
         * Stores the listener in a field, which getCreateFragment later passes to
         * PagerDescribeChannel.
         */
        fun newInstance(mOnSetPagerDescribeLinsener: OnSetPagerDescribeListener): FlutterPagerFragment {
            val fragment = FlutterPagerFragment()
            fragment.mOnSetPagerDescribeLinsener = mOnSetPagerDescribeLinsener
            return fragment
        }
    }

    private var mFluterEventListenerCall: FlutterEventListenerCall? = null
    /**
     * Set together in getCreateFragment, and the id is the route path. onDestroy uses the id as
     * the FlutterEngineCache key.
     */
    private var flutterEngine: FlutterEngine? = null
    private var flutterEngineId: String? = null
    var mOnSetPagerDescribeLinsener: OnSetPagerDescribeListener? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_main
    }

    override fun getPagerDescribe(): String {
        return ""
    }

    private var resKey = ""
    private var requestCode = 0
    /**
     * Top-level entries of the PARAMENT_KEY JSON object, handed to Dart through the getParams
     * callback of PagerResultChannel.
     */
    private val mHashMap = HashMap<String, Any?>()
    override fun initView() {
        var routPath = requireActivity().intent.getStringExtra(GO_TO_PAGER_PATH)
        val resultKeyExtra = requireActivity().intent.getStringExtra(RESULT_KEY)
        if (resultKeyExtra != null) {
            resKey = resultKeyExtra
        }
        val inputParameter = requireActivity().intent.getStringExtra(PARAMENT_KEY)
        // Only a non-empty string is parsed, and its top-level fields are merged into mHashMap.
        if (inputParameter != null && !TextUtils.isEmpty(inputParameter)) {
            val obj = JSON.parseObject(inputParameter)
            mHashMap.putAll(obj)
        }
        // Defaults to 0 when the extra is absent, and setResultCall posts to weex_call only when
        // this value is positive.
        requestCode = requireActivity().intent.getIntExtra(REQUSET_CODE, 0)
        // A missing or empty path shows a toast and leaves the container empty.
        if (TextUtils.isEmpty(routPath)) {
            ToastHelper.show("路径为空")
            return
        }
        val fragmentTransaction = childFragmentManager.beginTransaction()
        var fragment : Fragment?
        if (routPath != null) {
            fragment = getCreateFragment(routPath!!)
        } else {
            fragment = null
        }
        // Null when the engine group is gone, and in that case getCreateFragment has already begun
        // exiting the app.
        if (fragment != null) {
            fragmentTransaction.replace(R.id.container, fragment)
            fragmentTransaction.commit()
        }
    }

    /**
     * Each call creates a fresh engine whose Dart entrypoint is the function named by routPath in
     * the app bundle. It wires every channel to that engine's messenger and caches the engine
     * under routPath. It then returns a FlutterFragment bound to that cache entry.
     */
    private fun getCreateFragment(routPath: String): Fragment? {
        val group = FlutterEngineManager.getInstance().getEngineGroup()
        // No engine can be created without the group, so the user is told, the event is recorded,
        // the app is exited and null is returned.
        if (null == group) {
            ToastHelper.show("运行时缓存被销毁，退出APP在打开")
            StatisticsHelper.onEvent("运行时缓存被销毁")
            ActivityStack.getInstance().exitApp(requireContext())
            return null
        }
        val appBundlePath = FlutterInjector.instance().flutterLoader().findAppBundlePath()
        val entrypoint = DartExecutor.DartEntrypoint(appBundlePath, routPath)
        val engine = group.createAndRunEngine(requireContext(), entrypoint)
        flutterEngine = engine
        flutterEngineId = routPath

        engine.let {
            it.dartExecutor.executeDartEntrypoint(entrypoint)
            // Register the native channels on the new engine's messenger
            AppInfoChannel(it.dartExecutor.binaryMessenger, requireActivity())
            NetworkRequestChannel(it.dartExecutor.binaryMessenger, mViewModel, requireActivity())
            PagerResultChannel(
                it.dartExecutor.binaryMessenger,
                requireActivity(),
                object : PagerResultChannel.Callback {
                    override fun onResult(res: String) {
                        // Empty results are ignored, so the page stays open.
                        if (!TextUtils.isEmpty(res)) {
                            setResultCall(res)
                        }
                    }

                    override fun getParams(): Map<String, Any?>? {
                        return mHashMap
                    }

                },
                this
            )
            CommonChannel(it.dartExecutor.binaryMessenger, requireActivity())
            RouterChannel(
                it.dartExecutor.binaryMessenger,
                requireActivity()
            )
            AuthChannel(
                it.dartExecutor.binaryMessenger,
                requireActivity()
            )
            PagerDescribeChannel(
                it.dartExecutor.binaryMessenger,
                mOnSetPagerDescribeLinsener,
                requireActivity()
            )
            PayChannel(it.dartExecutor.binaryMessenger, requireActivity())
            PrePageChannel(it.dartExecutor.binaryMessenger, requireActivity())
            FeatureChannel(it.dartExecutor.binaryMessenger, requireActivity())

            // A single listener object backs both the listener method channel and the event
            // stream, and it also receives lifecycle and result updates from this fragment.
            mFluterEventListenerCall = FlutterEventListenerCall(requireActivity())
            EventListenerChannel(it.dartExecutor.binaryMessenger, requireActivity(), mFluterEventListenerCall)
            EventChannel(it.dartExecutor.binaryMessenger, "zhier.flutter.event/listener").setStreamHandler(
                mFluterEventListenerCall
            )
            // This must run before withCachedEngine, which looks the engine up by this id. A later
            // page with the same route overwrites the entry, so onDestroy checks that the entry
            // still holds this engine.
            FlutterEngineCache.getInstance().put(routPath, it)

        }

        return FlutterFragment.withCachedEngine(routPath).build()
    }


    /**
     * Delivers a result to the Flutter event listener, to weex_call when a request code exists,
     * and to message_notify when a result key exists. It also sets the result as the activity
     * result and then finishes the activity.
     */
    private fun setResultCall(s: String) {
        mFluterEventListenerCall?.update(FlutterDataUp(resKey, s))

        if (!TextUtils.isEmpty(s)) {
            if (requestCode > 0) {
                // The result must be a JSON object. For example, {"a":1} with requestCode 5
                // becomes {a=1, requestCode=5, resultCode=-1}, because RESULT_OK is -1.
                val jsonObject = JSON.parseObject(s, Map::class.java).toMutableMap()
                jsonObject["requestCode"] = requestCode
                jsonObject["resultCode"] = Activity.RESULT_OK
                val ben = WeexResultBen(jsonObject as HashMap<String, Any>)
                EventBus2.get("weex_call").post(ben)
            }
            if (!TextUtils.isEmpty(resKey)) {
                val data = MessageNotifyData(resKey, s)
                EventBus2.get("message_notify").post(data)
            }
        }
        // The extra is named by resKey, which stays empty when the intent supplied none.
        val intent = Intent()
        intent.putExtra(resKey, s)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    override fun initData() {

    }

    /**
     * Forwards host lifecycle to the engine: onPause marks it inactive, onResume marks it resumed
     * and onStop marks it paused.
     */
    override fun onPause() {
        super.onPause()
        mFluterEventListenerCall?.onPause()
        flutterEngine?.lifecycleChannel?.appIsInactive()
    }

    override fun onResume() {
        super.onResume()
        mFluterEventListenerCall?.onResume()
        flutterEngine?.lifecycleChannel?.appIsResumed()
    }

    override fun onStop() {
        super.onStop()
        flutterEngine?.lifecycleChannel?.appIsPaused()
    }

    override fun providerVMClass(): Class<WeexViewModel>? {
        return WeexViewModel::class.java
    }

    override fun onNotNetWorkErrror(errror: NetWorkRequestData) {

    }

    override fun onNetWorkRequestError(errror: NetWorkRequestData) {

    }

    /**
     * Releases the engine only when the activity is not being recreated for a configuration
     * change.
     */
    override fun onDestroy() {
        super.onDestroy()
        mFluterEventListenerCall?.onDestroy()
        val engine = flutterEngine
        if (engine != null && activity?.isChangingConfigurations != true) {
            val id = flutterEngineId
            // The identity check keeps this fragment from evicting a newer engine cached under the
            // same route.
            if (id != null && FlutterEngineCache.getInstance().get(id) === engine) {
                FlutterEngineCache.getInstance().remove(id)
            }
            engine.destroy()
            flutterEngine = null
        }
    }

}
