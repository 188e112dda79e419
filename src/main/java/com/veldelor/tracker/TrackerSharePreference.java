/*
 * Keeps the device id in a private SharedPreferences file so it survives restarts. getDeviceId
 * returns null until saveDeviceId has stored a value.
 */
package com.veldelor.tracker;

import android.content.Context;
import android.content.SharedPreferences;

public class TrackerSharePreference {

    private static final String TRACKER_CONFIG = "ATracker";

    private static final String DEVICE_ID = "deviceId";

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(TRACKER_CONFIG, Context.MODE_PRIVATE);
    }

    public static void saveDeviceId(Context context, String deviceId) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        getSP(context).edit().putString(DEVICE_ID, deviceId).apply();
    }

    public static String getDeviceId(Context context) {
        return getSP(context).getString(DEVICE_ID, null);
    }
}
