// Stand-in for the Weex SDK's com.taobao.weex.utils.WXLogUtils: the engine's log; each line goes
// to logcat and to the watcher the app set (level name, tag, message).
package com.taobao.weex.utils;

import android.util.Log;

public class WXLogUtils {
    public interface LogWatcher {
        void onLog(String level, String tag, String msg);
    }

    private static volatile LogWatcher watcher;

    public static void setLogWatcher(LogWatcher logWatcher) {
        watcher = logWatcher;
    }

    public static void d(String tag, String msg) {
        log(LogLevel.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LogLevel.ERROR, tag, msg);
    }

    private static void log(LogLevel level, String tag, String msg) {
        if (level == LogLevel.ERROR) {
            Log.e(tag, String.valueOf(msg));
        } else {
            Log.d(tag, String.valueOf(msg));
        }
        LogWatcher w = watcher;
        if (w != null) {
            w.onLog(level.name(), tag, msg);
        }
    }
}
