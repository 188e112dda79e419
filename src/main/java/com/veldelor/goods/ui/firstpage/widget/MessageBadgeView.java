/*
 * Shows a message icon with a badge whose count comes from the global user buy status, forced to
 * zero when the user is logged out. The count sits in a static field shared by all instances, so
 * each badge shows the same number. While attached to a window the view listens for buy status
 * change events and for activity resumes, and reapplies the count when a MainTabsActivity resumes;
 * detaching undoes both registrations. A static flag lets loadBadgeOnce run its body at most once
 * per process, and only while logged in.
 */
package com.veldelor.goods.ui.firstpage.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppPreferences;
import com.veldelor.goods.bean.UserBuyStatusBean;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.ui.widget.ImageBadgeView;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ImageLoader;

import event.UserBuyStatusChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageBadgeView extends FrameLayout implements Application.ActivityLifecycleCallbacks {

    private ImageBadgeView badgeView;
    private int iconSize;

    /**
     * Shared by every instance; the last known message count.
     */
    private static int badgeNumber;
    /**
     * Static, so the one-time load happens once for the process, not once per view.
     */
    private static boolean badgeLoaded;
    public MessageBadgeView(@NonNull Context context) {
        this(context, null);
    }

    public MessageBadgeView(@NonNull Context context,
                            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageBadgeView(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBadgeView(context, attrs);
        loadBadgeOnce();
    }



    private boolean isLoggedIn() {
        return AppPreferences.isLogin();
    }

    private void initBadgeView(Context context, AttributeSet attrs) {
        // A logged-out user never keeps a count left from an earlier session.
        if (!isLoggedIn()) {
            badgeNumber = 0;
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MessageBadgeView);
        // The icon is a square of this size, 28dp when the attribute is absent.
        iconSize = array.getDimensionPixelSize(R.styleable.MessageBadgeView_icon_size, DisplayUtil.dp2px(context, 28));
        int icon = array.getResourceId(R.styleable.MessageBadgeView_message_icon, 0);
        array.recycle();

        badgeView = new ImageBadgeView(this.getContext());

        // Resource id 0 means the attribute was not set, so the default message icon is used.
        if (icon > 0) {
            badgeView.setImageResource(icon);
        } else {
            badgeView.setImageResource(R.mipmap.ic_home_navi_msg);
        }
        badgeView.setShowNum(false);
        badgeView.setBadgeOffset(3, 3);
        badgeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(badgeView, iconSize, iconSize);

        // The global status may be null before it is first fetched; the shared count is then kept.
        UserBuyStatusBean userBuyStatusBean = AppGlobals.userBuyStatus;
        if (userBuyStatusBean != null) {
            badgeNumber = userBuyStatusBean.getMessageNumber();
        }
        // Checked again after reading the global bean, so a stale count in it never shows for a
        // logged-out user.
        if (!AppPreferences.isLogin()) {
            badgeNumber = 0;
        }

        badgeView.setBadgeNum(badgeNumber);  // set the number of message.

    }

    // ---------------------------------------
    // only load badge first time
    // ---------------------------------------
    private void loadBadgeOnce() {
        // A logged-out call leaves badgeLoaded false, so a call after login can still run it.
        if (!isLoggedIn()) return;
        if (badgeLoaded) return;

        badgeLoaded = true;

        onBadgeReady();
    }

    // ---------------------------------------
    // refresh badge while page resume
    // ---------------------------------------
    private void refreshBadge() {
        if (badgeView != null) {
            // Reapplies the shared count, which events or other instances may have changed
            // meanwhile.
            badgeView.setBadgeNum(badgeNumber);
        }

        loadBadgeOnce();
    }

    private void onBadgeReady() {
    }

    // Activity lifecycle
    @Override
    public void onActivityResumed(Activity activity) {
        // Only the tabs host activity triggers a refresh; other activities resuming are ignored.
        if (activity instanceof MainTabsActivity) {
            refreshBadge();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // no-op
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity,
                                            Bundle outState) {
        // no-op
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // no-op
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // no-op
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // no-op
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // no-op
    }


    @Override
    protected void onAttachedToWindow() {
        // Paired with onDetachedFromWindow, so events and lifecycle callbacks reach the view only
        // while it is attached.
        EventBus.getDefault().register(this);
        AppApplication.getInstance().registerActivityLifecycleCallbacks(this);
        super.onAttachedToWindow();
        // Shows any count that changed while the view was detached.
        if (badgeView != null) {
            badgeView.setBadgeNum(badgeNumber);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        AppApplication.getInstance().unregisterActivityLifecycleCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onEventMainThread(UserBuyStatusChangedEvent event) {
        UserBuyStatusBean userBuyStatusBean = AppGlobals.userBuyStatus;
        // A null status leaves the current count as it is; this path does not check the login
        // state.
        if (userBuyStatusBean == null) return;

        badgeNumber = userBuyStatusBean.getMessageNumber();
        // badgeView is created in the constructor, so it is set by the time events arrive.
        badgeView.setBadgeNum(badgeNumber);
    }

    public void setIcon(@DrawableRes int iconResId) {
        if (badgeView != null) {
            badgeView.setImageResource(iconResId);
        }
    }

    /**
     * The icon from an image path of the server, as the home atmosphere sends it.
     */
    public void setIcon(String iconPath) {
        if (badgeView != null) {
            // The server path is turned into a full URL through the base config before loading.
            ImageLoader.load(AppGlobals.baseConfig.getImageUrl(iconPath), badgeView);
        }
    }
}
