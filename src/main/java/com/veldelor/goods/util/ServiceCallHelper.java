package com.veldelor.goods.util;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.util.ToastUtils;
import q.rorbin.badgeview.QBadgeView;

/**
 * The online customer service entry of the screens, and the unread-message badge beside it.
 * The customer-service chat SDK is not part of this build: opening the service only tells the
 * user that it is not available. content is the text to send into the chat (a product's summary),
 * source the screen that asks (2 order, 3 consignment).
 */
public class ServiceCallHelper {

    private static int unreadCount;
    private static WeakReference<QBadgeView> badgeRef;

    public static void startServiceCall(Context context, String content, String extra, int source) {
        ToastUtils.showCenterToastText("在线客服暂不可用");
    }

    public static void callService(Context context, String content, String extra, int source) {
        startServiceCall(context, content, extra, source);
    }

    public static void openOnlineService(Context context, String content, String extra) {
        startServiceCall(context, content, extra, 0);
    }

    public static void openCustomerService(Context context, String content, String extra) {
        startServiceCall(context, content, extra, 0);
    }

    public static void contactService(Context context, String content, String extra) {
        startServiceCall(context, content, extra, 0);
    }

    /** The badge that shows the unread count from now on; it shows the current count at once. */
    public static void initBadgeView(QBadgeView badgeView) {
        badgeRef = badgeView == null ? null : new WeakReference<>(badgeView);
        showCount();
    }

    public static void updateUnreadCount(int count) {
        unreadCount = count;
        showCount();
    }

    private static void showCount() {
        QBadgeView badgeView = badgeRef != null ? badgeRef.get() : null;
        if (badgeView != null) {
            badgeView.setBadgeNumber(unreadCount);
        }
    }
}
