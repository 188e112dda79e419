/*
 * Handles push SDK callbacks. When a message arrives it builds and posts its own notification, and
 * tapping it opens OpenClickActivity with the raw extras. When a notification is opened it parses
 * extField from the extras and routes it: through MsgBean.ExtField when MainTabsActivity is on the
 * ActivityStack, otherwise by launching the app with the fields in its start bundle. On
 * registration the id goes into UserSession and, when it is non-empty, is saved and triggers an
 * API refresh. Dismissing a notification clears through NotificationCleaner.
 */
package com.veldelor.goods.receiver;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.PushIdStore;
import com.veldelor.goods.app.UserSession;
import com.veldelor.goods.app.base.NotificationCleaner;
import com.veldelor.goods.bean.MsgBean;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.ui.activity.OpenClickActivity;
import com.veldelor.goods.util.AppLogger;
import com.veldelor.goods.live.message.JsonUtils;

import app.util.ToastUtils;

import api.ApiManager;

import java.util.Collections;
import java.util.HashMap;

public class JPushReceiver extends JPushMessageReceiver {

    /**
     * Incremented for each posted notification, so every PendingIntent gets its own request code.
     * With FLAG_UPDATE_CURRENT, a repeated code for an equal intent would reuse one PendingIntent
     * and overwrite the extras of earlier notifications.
     */
    private int requestCode = 0;

    /**
     * 处理消息
     */
    private void routeMessage(Context context, HashMap<String, String> mExtField) {

        // A MainTabsActivity instance on the ActivityStack is taken to mean the app is already
        // running. In that case the message is routed in place; otherwise the app is started cold.
        boolean launched = false;
        ActivityStack instance = ActivityStack.getInstance();
        Class<? extends Activity> stickyClz = MainTabsActivity.class;
        if (instance.hasActivityOfClass(stickyClz)) {
            launched = true;
        }

        if (launched) {
            // Non-null fields without a "url" key are ignored. Only a null map shows the default
            // toast.
            if (mExtField != null) {
                if (mExtField.containsKey("url")) {
                    // Copies the map into a fresh ExtField so that router() can be called whatever
                    // map type the caller passed.
                    MsgBean.ExtField field = new MsgBean.ExtField();
                    field.putAll(mExtField);
                    field.router(context);
                }
            } else {
                ToastUtils.showDefault();
            }
        } else {
            //启动app
            launchApp(context, mExtField);
        }
    }

    private void launchApp(Context context, HashMap<String, String> mExtField) {
        // Returns silently if the package has no launch intent, so the message is then dropped.
        String pkgName = "com.veldelor.goods";
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (launchIntentForPackage == null) {
            return;
        } else {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may be the receiver's context
            // rather than an Activity.
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if (mExtField != null) {
                Bundle bundle = new Bundle();
                // The launched activity must read the same "startBundle" and "extField" keys to
                // route the message after start-up.
                bundle.putSerializable("extField", mExtField);
                launchIntentForPackage.putExtra("startBundle", bundle);
            }
            context.startActivity(launchIntentForPackage);
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage nms) {
        super.onNotifyMessageOpened(context, nms);

        // Prefers the top activity as the context, so routing starts activities from an Activity
        // when one exists. Otherwise it falls back to the receiver's context.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        handleNotificationExtras(topActivity != null ? topActivity : context, nms);
    }


    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        // The id is stored even when it is empty, but the refresh and the save only run for a
        // non-empty id.
        UserSession.registrationId = registrationId;
        if (!TextUtils.isEmpty(registrationId)) {
            ApiManager.getInstance().refresh();
            PushIdStore.save(registrationId);
        }

        AppLogger.log("AppJPush", "Registration Id:" + registrationId);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);

        NotificationCleaner.instance.clear(context);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        // Any failure while building the notification is caught and logged so the callback never throws.
        try {
            showNotification(context, notificationMessage);
        } catch (Exception e) {
            AppLogger.log("AppJPush", "showNotification failed: " + e);
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
    }

    /**
     * 处理通知附带的extField数据
     */
    private void handleNotificationExtras(Context context, NotificationMessage nms) {
        MsgBean.ExtField extField = null;
        try {
            // Any exception is swallowed, whether from missing or bad extras JSON, a missing
            // "extField" key or routing itself, so a bad notification open does nothing.
            JSONObject notificationExtras = JSON.parseObject(nms.notificationExtras);
            String extFieldJson = notificationExtras.getString("extField");
            extField = JsonUtils.fromJson(extFieldJson, MsgBean.ExtField.class);
            routeMessage(context, extField);
        } catch (Exception e) {
        }
    }

    private void showNotification(Context context, NotificationMessage notificationMessage) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        String notificationTitle = notificationMessage.notificationTitle;
        String notificationContent = notificationMessage.notificationContent;

        // The same numeric resource id serves as both the small icon and the decoded large-icon
        // bitmap.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), 2131755045);
        // A tap opens OpenClickActivity, which routes the extField held in the message's extras.
        Intent intent = new Intent(context, OpenClickActivity.class);
        // Wraps the raw extras string in a JSON object under the key "n_extras" and passes it as
        // the "JMessageExtra" extra.
        intent.putExtra("JMessageExtra", JSON.toJSONString(Collections.singletonMap("n_extras", notificationMessage.notificationExtras)));
        // requestCode++ hands out the current value and then advances it. FLAG_IMMUTABLE is
        // required for PendingIntents on newer Android versions.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // An empty or null title falls back to "App"; the content text is passed unchanged.
        String contentTitle = TextUtils.isEmpty(notificationTitle) ? "App" : notificationTitle;
        builder.setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setContentText(notificationContent)
                .setContentTitle(contentTitle)
                .setSmallIcon(2131755045)
                .setLargeIcon(icon)
                .setColor(Color.WHITE)
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131886082"));
        // Posts under the SDK's notificationId, so a later message with the same id replaces the
        // shown notification instead of adding a new one.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationMessage.notificationId, builder.build());
    }
}
