/*
 * Static SDK settings: the fixed OS name and SDK version, the release and debug upload endpoints,
 * and mutable fields for debug mode, the active upload URL, the maximum sessions per upload, the
 * channel key and the update interval.
 */
package com.veldelor.tracker;

/**
 * sdk配置信息
 */
public class TrackerConfig {

    public static final String OS = "Android";

    public static final String UPLOAD_LOGS = "https://da.collector.example/app/collect";

    public static final String UPLOAD_LOGS_DEBUG = "http://t-da.collector.example/app/collect";

    public static final String SDK_VERSION = "1.1.2";

    public static final int SDK_VERSION_CODE = 6;

    public static boolean DEBUG = false;

    /**
     * Starts at the release endpoint; ATracker.setDebug reassigns it together with DEBUG.
     */
    public static String UPLOAD_LOGS_URL = UPLOAD_LOGS;

    public static int UPLOAD_SESSION_MAX_COUNT = 5;

    public static String PUBLISH_CHANNEL = "UMENG_CHANNEL";

    public static boolean UPDATE_INTERVAL = true;

    /**
     * 30 * 1000 = 30000 milliseconds, that is 30 seconds.
     */
    public static int UPDATE_INTERVAL_TIME = 30 * 1000;
}
