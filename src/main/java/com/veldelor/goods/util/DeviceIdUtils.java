package com.veldelor.goods.util;

import android.content.Context;
import android.text.TextUtils;

import com.veldelor.goods.app.UserPrefs;

import java.util.UUID;

/**
 * The app's own device id: made once (a random UUID, no hardware ids) and kept in the common
 * preferences, so it stays the same across launches.
 */
public class DeviceIdUtils {

    private static final String KEY_DEVICE_ID = "key_app_device_id";

    public static String getDeviceId(Context context) {
        String id = UserPrefs.getCommonString(context, KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            UserPrefs.putCommonString(context, KEY_DEVICE_ID, id);
        }
        return id;
    }

    /** Keeps id (e.g. one the server handed out) as this device's id; an empty id is ignored. */
    public static void saveDeviceId(String id) {
        if (TextUtils.isEmpty(id)) return;
        UserPrefs.putCommonString(KEY_DEVICE_ID, id);
    }
}
