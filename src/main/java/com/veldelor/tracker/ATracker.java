/*
 * Static entry point of the tracking SDK that forwards every call to one shared TrackerAgent. The
 * agent routes page, event and session work to its managers. Activity and Fragment page calls are
 * dropped on null. Custom events with an empty id are logged as errors and never forwarded.
 * setDebug switches the upload endpoint held in TrackerConfig. The agent initialises lazily on its
 * first page or event call, so callers need no separate setup step, while onAppExit unregisters
 * page callbacks and closes out the session.
 */
package com.veldelor.tracker;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.veldelor.tracker.log.TrackerLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义tracker sdk
 */
public class ATracker {

    /**
     * Not instantiable; all access goes through the static methods.
     */
    private ATracker() {
    }

    /**
     * One agent for the whole process, so its session, user id and managers are shared by every
     * caller.
     */
    private final static TrackerAgent trackerAgent = new TrackerAgent();

    /**
     * 页面显示
     *
     * @param context
     */
    public static void onPageResume(Activity context) {
        if (context == null) {
            return;
        }
        trackerAgent.onPageResume(context);
    }

    /**
     * 页面不显示
     *
     * @param context
     */
    public static void onPagePause(Activity context) {
        if (context == null) {
            return;
        }
        trackerAgent.onPagePause(context);
    }

    /**
     * 页面显示
     *
     * @param context
     */
    public static void onPageStart(Fragment context) {
        if (context == null) {
            return;
        }
        trackerAgent.onPageStart(context);
    }

    /**
     * 页面不显示
     *
     * @param context
     */
    public static void onPageEnd(Fragment context) {
        if (context == null) {
            return;
        }
        trackerAgent.onPageEnd(context);
    }

    /**
     * 自定义事件
     *
     * @param context
     * @param eventId
     */
    public static void onEvent(Context context, final String eventId) {
        // A null map is later treated as "no parameters", so the stored event gets no params
        // string.
        onEvent(context, eventId, null);
    }

    /**
     * 自定义事件
     *
     * @param context
     * @param eventId
     * @param key
     * @param value
     */
    public static void onEvent(Context context, final String eventId, String key, String value) {
        Map<String, String> map = new HashMap<>();
        // The single pair is passed as given; with a null value, org.json drops the key, so the
        // event ends up with an empty params object.
        map.put(key, value);
        onEvent(context, eventId, map);
    }

    /**
     * 自定义事件
     *
     * @param context
     * @param eventId
     * @param param
     */
    public static void onEvent(Context context, final String eventId, Map<String, String> param) {
        // Null or empty ids stop here, so the agent never sees them.
        if (!TextUtils.isEmpty(eventId)) {
            trackerAgent.onEvent(context, eventId, param);
        } else {
            TrackerLog.e("event name is null");
        }
    }

    /**
     * 登录  切换 session
     *
     * @param context
     * @param userId
     */
    public static void onProfileSignIn(Context context, long userId) {
        trackerAgent.onProfileSignIn(context, userId);
    }

    /**
     * 退出登录添加session
     */
    public static void onProfileSignOff() {
        trackerAgent.onProfileSignOff();
    }

    /**
     * 结束session
     *
     * @param context
     */
    public static void onAppExit(Context context) {
        trackerAgent.onAppExit(context);
    }

    /**
     * 设置是否 测试模式
     *
     * @param isDebug
     */
    public static void setDebug(boolean isDebug) {
        TrackerConfig.DEBUG = isDebug;
        // Debug selects UPLOAD_LOGS_DEBUG, otherwise UPLOAD_LOGS. Both fields are static, so the
        // switch applies to the whole process.
        TrackerConfig.UPLOAD_LOGS_URL = !isDebug ? TrackerConfig.UPLOAD_LOGS : TrackerConfig.UPLOAD_LOGS_DEBUG;
    }
}
