package com.veldelor.goods.app.base;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Removes the app's notifications from the status bar.
 */
public class NotificationCleaner {

    public static final NotificationCleaner instance = new NotificationCleaner();

    public void clear(Context context) {
        NotificationManagerCompat.from(context).cancelAll();
    }
}
