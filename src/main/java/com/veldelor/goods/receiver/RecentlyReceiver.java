/*
 * When a broadcast carries a "reason" extra of "recentapps" or "assist", it asks
 * LauncherIconManager to apply its pending launcher alias. The intent's action is not checked, so
 * only the extra decides.
 */
package com.veldelor.goods.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldelor.goods.app.LauncherIconManager;

//广播监听长按Home键和Recently键
public class RecentlyReceiver extends BroadcastReceiver {
    protected static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    protected static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        // An intent without a reason extra is ignored.
        if (reason != null) {
            // Any other reason, such as a home-key press, triggers nothing.
            if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS) || reason.equals("assist")) {
                LauncherIconManager.INSTANCE.applyPendingAlias();
            }
        }
    }
}
