/*
 * Writes tracker messages to the Android log under one tag, and only while TrackerConfig.DEBUG is
 * true; otherwise each call does nothing.
 */
package com.veldelor.tracker.log;

import android.util.Log;

import com.veldelor.tracker.TrackerConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class TrackerLog {
    private static String TAG = "ATracker";

    public static void i(String msg) {
        if (TrackerConfig.DEBUG) Log.i(TAG, msg);
    }

    public static void e(String msg) {
        if (TrackerConfig.DEBUG) Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        if (TrackerConfig.DEBUG) Log.e(TAG, errMessage(e));
    }

    /**
     * The message and the stack trace go out as two separate log entries.
     */
    public static void e(String msg, Throwable e) {
        if (TrackerConfig.DEBUG) {
            Log.e(TAG, msg);
            Log.e(TAG, errMessage(e));
        }
    }

    /**
     * Renders the throwable's full stack trace into a string and returns an empty string if that
     * fails.
     */
    private static String errMessage(Throwable e) {
        String errString = "";
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            // 将出错的栈信息输出到printWriter中
            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
            errString = sw.toString();
        } catch (Throwable t) {
        } finally {
            try {
                if (sw != null) sw.close();
            } catch (Throwable t) {
            }
            if (pw != null) pw.close();
        }
        return errString;
    }
}
