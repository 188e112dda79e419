/*
 * Subclass of FlutterActivity with a helper that spawns an engine for a named Dart entrypoint from
 * a shared FlutterEngineGroup. The helper registers a stream handler on an EventChannel of that
 * engine. It then stores the engine in FlutterEngineCache under the entrypoint name, so the engine
 * can later be looked up by that string.
 */
package com.veldelor.goods.flutter.activity

import android.os.Bundle
import enginemanager.FlutterEngineManager
import eventlistener.FlutterEventListener
import io.flutter.FlutterInjector
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.EventChannel

class MyFlutterActivity: FlutterActivity() {
    private var resKey: String = ""
    private var mFluterEventListenerCall: FlutterEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 创建engine
     * @param entryPoint 区分engine用的
     */
    private fun getCreateFragment(entryPoint: String) {
        // Engines spawned from one FlutterEngineGroup share resources, which makes extra engines
        // cheaper than standalone ones.
        var flutterEngineGroup: FlutterEngineGroup = FlutterEngineManager.getInstance().getEngineGroup()
        // Pairs the app bundle path with the Dart function name passed in.
        val entryP = DartExecutor.DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(), entryPoint)
        val flutterEngine = flutterEngineGroup.createAndRunEngine(this, entryP)
        flutterEngine.dartExecutor.executeDartEntrypoint(entryP)

        // 注册持续监听的channel
        val evenCh = EventChannel(
            flutterEngine.dartExecutor.binaryMessenger,
            "zhier.flutter.event/listener"
        )
        evenCh.setStreamHandler(mFluterEventListenerCall)
        // The cache key is the entrypoint name, so calling this again with the same name replaces
        // the engine stored earlier.
        FlutterEngineCache.getInstance().put(entryPoint, flutterEngine)
    }
}
