/*
 * A banner that asks the user to turn on app notifications. It shows only while the system reports
 * them disabled and the user has not dismissed it with the close button. It starts hidden and
 * decides later through a posted showIfNeeded check. Tapping the message opens the notification
 * settings and hides the banner, while tapping close stores a flag through LoginHelper so later
 * instances stay hidden. It also supplies a fixed page title through PageTitleSource.
 */
package com.veldelor.goods.ui.activity.messagecenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.NotificationHelper;

import app.mapnav.PageTitleSource;

public class MessageLocalNotificationView extends FrameLayout implements View.OnClickListener, PageTitleSource {

    public MessageLocalNotificationView(Context context) {
        this(context, null);
    }

    public MessageLocalNotificationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageLocalNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private TextView messageText;
    private FrameLayout closeButton;

    private void init(Context context) {

        this.setVisibility(View.GONE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View tipsView = inflater.inflate(R.layout.message_local_notification_layout, null);
        this.addView(tipsView);
        messageText = tipsView.findViewById(R.id.messageText);
        closeButton = tipsView.findViewById(R.id.closeButton);

        messageText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        GradientDrawable drawable = DensityUtils.createShapeDrawable(context, 0xFF333333, 4f, 0f, 0);
        messageText.setBackground(drawable);

        // Posting defers the check to the view's message queue, so it runs after construction
        // instead of inside the constructor.
        post(this::showIfNeeded);
    }

    private void showIfNeeded() {
        // Any non-empty stored value, such as the -1 written by the close button, keeps the banner
        // hidden for good.
        String closeStr = LoginHelper.getString(getContext(), "msg_notification");
        if (!TextUtils.isEmpty(closeStr)) {
            return;
        }
        // Enabled notifications also keep it hidden; it appears only when both checks pass.
        if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            return;
        }
        setVisibility(View.VISIBLE);
    }

    @SensorsDataInstrumented
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.messageText) {
            EventTracker.trackClick(this, "消息");
            NotificationHelper.openNotificationSettings(getContext());
            // Tapping the message hides the banner without storing the flag, so a new instance
            // shows it again if notifications are still off.
            setVisibility(View.GONE);

            EventTracker.trackEvent("PushOpen");
        } else if (viewId == R.id.closeButton) {
            LoginHelper.putString(getContext(), "msg_notification", String.valueOf(-1));
            setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public String getPageTitle() {
        return "消息";
    }

    @Override
    public String getPrePageTitle() {
        return null;
    }

}
