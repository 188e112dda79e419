package com.veldelor.goods.app;

import android.content.Context;

/**
 * Keeps the JPush registration id across launches.
 */
public class PushIdStore {

    private static final String PREFS = "jpush";
    private static final String KEY_REGISTRATION_ID = "registrationId";

    public static void save(String registrationId) {
        Context context = AppApplication.getInstance().getApplicationContext();
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_REGISTRATION_ID, registrationId)
                .apply();
    }
}
