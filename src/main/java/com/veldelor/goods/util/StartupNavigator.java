/*
 * Starts the next screen at launch. It opens the main tabs screen when there is no startup data or
 * the privacy prompt still needs confirming; otherwise it opens StartActivity carrying the startup
 * data. Any incoming bundle is forwarded as the startBundle extra, and its extField map is first
 * saved as JSON in the cache under jpsuh_rout_key.
 */
package com.veldelor.goods.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.util.GsonUtils;
import com.veldelor.goods.app.PrivacyConfirmManager;
import com.veldelor.goods.bean.StartupBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.ui.activity.StartActivity;

import java.util.HashMap;

public class StartupNavigator {
    public static void startMainActivity(Activity activity, Bundle bundle, StartupBean startDataBean) {
        Intent intent = new Intent();
        if (bundle != null) {
            if (bundle.containsKey("extField")) {
                HashMap<String, String> extField = (HashMap<String, String>) bundle.getSerializable("extField");
                CacheManager.getInstance().putString("jpsuh_rout_key", GsonUtils.toJson(extField));
            }
            intent.putExtra("startBundle", bundle);
        }

        // While needConfirm returns true, startup data is not passed on even when it is present.
        if (startDataBean == null || PrivacyConfirmManager.Companion.needConfirm()) {
            intent.setClass(activity, MainTabsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            intent.putExtra("start_data_bean", startDataBean);
            intent.setClass(activity, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
