/*
 * Receives notification-open intents and finishes immediately after handling them. It takes a JSON
 * payload from the intent's data URI, or from the "JMessageExtra" extra when there is no URI. It
 * routes the payload's "extField" and records the open with AnalyticsTracker. Routing depends on
 * whether MainTabsActivity is already in ActivityStack: if it is, the fields are routed directly;
 * if not, they are passed in a Bundle to StartupNavigator.startMainActivity.
 */
package com.veldelor.goods.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.util.StartupNavigator;
import com.veldelor.goods.bean.MsgBean;
import com.veldelor.goods.util.JsonUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenClickActivity extends AppCompatActivity {
    private static final String TAG = "OpenClickActivity";

    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        handleOpenClick(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleOpenClick(intent);
    }

    private void handleOpenClick(Intent intent) {
        String data = null;
        if (intent.getData() != null) {
            data = intent.getData().toString();
        }

        // The extra is read only when the data URI is missing or empty.
        if (TextUtils.isEmpty(data) && intent.getExtras() != null) {
            data = intent.getExtras().getString("JMessageExtra");
        }

        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);
            String msgId = jsonObject.optString(KEY_MSGID);
            jsonObject.optInt(KEY_WHICH_PUSH_SDK);
            // Routing happens before tracking. If the payload is not valid JSON, both are skipped,
            // but finish still runs.
            openNotification(this, jsonObject.optString(KEY_EXTRAS));
            AnalyticsTracker.trackPushOpen(msgId, jsonObject.optString(KEY_TITLE));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        finish();
    }

    private void openNotification(Context context, String extraStr) {
        HashMap<String, String> map = null;
        try {
            // Invalid extras JSON, or a missing "extField", leaves map null, and gotoWhere is
            // still called with it.
            JSONObject extraJson = new JSONObject(extraStr);
            String ext = extraJson.getString("extField");
            map = JsonUtil.fromJson(ext, MsgBean.ExtField.class);
        } catch (JSONException e) {
        }

        gotoWhere(context, map);
    }

    /**
     * 跳转相关页面
     *
     * @param context         上下问
     * @param notificationMap 通知信息map
     */
    private void gotoWhere(Context context, HashMap<String, String> notificationMap) {
        if (ActivityStack.getInstance().hasActivityOfClass(MainTabsActivity.class)) {
            // With the main tabs already open, only a map containing "url" is routed; otherwise
            // nothing is opened.
            if (notificationMap != null && notificationMap.containsKey("url")) {
                MsgBean.ExtField extField = new MsgBean.ExtField();
                extField.putAll(notificationMap);
                extField.router(context);
            }
        } else {
            Bundle bundle = new Bundle();
            // The map is put into the bundle even when it is null.
            bundle.putSerializable("extField", notificationMap);
            StartupNavigator.startMainActivity(this, bundle, null);
        }
    }
}
