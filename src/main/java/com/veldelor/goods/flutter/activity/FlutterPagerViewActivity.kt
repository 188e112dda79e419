/*
 * Hosts a Flutter UI inside a native screen. initView creates an engine owned by this activity,
 * starts the default Dart entrypoint, sets the "rout1" route, and attaches a FlutterView placed
 * into the fl_conent container. The lifecycle callbacks then forward pause, resume and stop states
 * to the engine. onDestroy detaches the view and destroys the engine before the base teardown
 * runs.
 */
package com.veldelor.goods.flutter.activity

import android.widget.FrameLayout
import com.veldelor.goods.R
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.base.viewbase.BaseDataActivityKt
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

class FlutterPagerViewActivity : BaseDataActivityKt<BaseViewModel>() {
    /**
     * Null before initView and after onDestroy, so every lifecycle callback reaches it through
     * safe calls.
     */
    private var flutterEngine: FlutterEngine? = null
    /**
     * Kept so onDestroy can detach the view before the engine it draws from is destroyed.
     */
    private var attachedFlutterView: FlutterView? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_flutter_pager
    }

    override fun getPagerDescribe(): String {
        return ""
    }

    override fun initView() {
        // 创建FlutterEngine
        flutterEngine = FlutterEngine(this)

        // 设置自定义路由
        flutterEngine?.dartExecutor?.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        flutterEngine?.navigationChannel?.setInitialRoute("rout1")

        val flutterView = FlutterView(this)

        // 将FlutterView附加到FlutterEngine
        flutterView.attachToFlutterEngine(flutterEngine!!)
        attachedFlutterView = flutterView

        // The layout must contain fl_conent, or the !! throws a NullPointerException during
        // initView.
        findViewById<FrameLayout>(R.id.fl_conent)!!.addView(flutterView)
    }

    override fun initData() {

    }

    override fun onReloadData() {

    }

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun onPause() {
        super.onPause()
        // onPause maps to inactive, which means visible but not focused, while onStop below maps
        // to paused.
        flutterEngine?.lifecycleChannel?.appIsInactive()
    }

    override fun onResume() {
        super.onResume()
        flutterEngine?.lifecycleChannel?.appIsResumed()
    }

    override fun onStop() {
        super.onStop()
        flutterEngine?.lifecycleChannel?.appIsPaused()
    }

    override fun onDestroy() {
        attachedFlutterView?.detachFromFlutterEngine()
        attachedFlutterView = null
        flutterEngine?.destroy()
        flutterEngine = null
        super.onDestroy()
    }

}
