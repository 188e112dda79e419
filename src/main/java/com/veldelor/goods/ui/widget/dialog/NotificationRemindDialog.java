/*
 * Prompts the user to turn on notifications, in an activity with an image, a close icon, a refuse
 * button and an open button. ifShowNotificationDialog decides whether to show it from the system
 * notification setting and a string stored under NotificationCacheKey. An empty string means the
 * prompt was never shown, "-1" means it was refused, and any other value is the millisecond time
 * it was last shown. Showing, closing or opening writes the current time, and refusing writes
 * "-1". Each choice is also reported to AnalyticsTracker, and the static isShowing blocks a second
 * check while the prompt is up.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.DateTimeUtils;
import com.veldelor.goods.util.NotificationHelper;

/**
 * 开启通知提醒弹框
 */
public class NotificationRemindDialog extends Activity implements View.OnClickListener {

    /**
     * Set in initView and cleared in finish; being static, it is shared by every caller of
     * ifShowNotificationDialog.
     */
    public static boolean isShowing;//显示中

    /**
     * Preference key whose value is either "-1" or a millisecond timestamp held as a string.
     */
    public static final String NotificationCacheKey = "notification";

    /**
     * @param imgRes 图片
     */
    public static void launch(Context context, @DrawableRes int imgRes) {
        // An imgRes of 0 makes initView fall back to the default remind image.
        context.startActivity(new android.content.Intent(context, NotificationRemindDialog.class).putExtra("imgRes", imgRes));
    }

    /**
     * 是否需要展示开启通知弹框
     */
    public static boolean ifShowNotificationDialog(Context context) {
        // Returns false for a null context, while an instance is showing, when notifications are
        // already enabled, or when the stored value is "-1". Otherwise the elapsed seconds,
        // converted to days by DateTimeUtils.daysCeil, must reach 15. For example, a time stored
        // 20 days earlier gives 1,728,000 seconds, well past 15 days, so the prompt is shown.
        if (context == null || isShowing)
            return false;
        try {
            if (NotificationManagerCompat.from(context).areNotificationsEnabled())//已经打开
                return false;
            String notification = UserPrefs.getCommonString(context, NotificationCacheKey);
            if (TextUtils.isEmpty(notification))
                return true;
            if (TextUtils.equals("-1", notification)) {//拒绝
                return false;
            }
            long lastTime = Long.parseLong(notification);
            return DateTimeUtils.daysCeil((System.currentTimeMillis() - lastTime) / 1000) >= 15;//15天
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // On API level 26 the orientation is left alone; on every other level it is locked to
        // portrait before super.onCreate.
        if (Build.VERSION.SDK_INT != 26) {//8.0
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification_remind);
        overridePendingTransition(0, 0);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Storing the current time restarts the 15-day wait that ifShowNotificationDialog checks.
     */
    private void cacheTime() {
        long notification = System.currentTimeMillis();
        UserPrefs.putCommonString(getApplicationContext(), NotificationCacheKey,
                String.valueOf(notification));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // isShowing clears as soon as finish is called, before the activity is destroyed.
        isShowing = false;
        overridePendingTransition(0, 0);
    }

    private void initView() {
        isShowing = true;
        // The time is recorded as soon as the prompt is displayed, so the 15-day wait starts even
        // if the user leaves without tapping anything.
        cacheTime();
        int imgId = getIntent().getIntExtra("imgRes", 0);
        if (imgId == 0) {
            imgId = R.mipmap.ic_dialog_notification_remind;
        }
        //图片
        ImageView ivImg = findViewById(R.id.iv_img);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);

        int screenWidth = outMetrics.widthPixels;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivImg.getLayoutParams();

        // Width is the full display width from getRealMetrics minus 92 dp, and height is width ×
        // 1.414. For example, 1080 px at density 3 gives 1080 − 276 = 804 px wide and (int)
        // 1136.856 = 1136 px tall.
        layoutParams.width = screenWidth - AndroidUtil.dpToPxInt(getApplicationContext(), 92);
        layoutParams.height = (int) (layoutParams.width * 1.414F);

        ivImg.setLayoutParams(layoutParams);

        ivImg.setImageResource(imgId);

        //关闭
        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        //圆角
        int round = AndroidUtil.dpToPxInt(getApplicationContext(), 16);

        //拒绝
        TextView tvRefuse = findViewById(R.id.tv_refuse);
        tvRefuse.setOnClickListener(this);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(round);
        // Only the refuse button gets a border, a 2 px black stroke, on its white fill; the open
        // button is solid black.
        gradientDrawable.setStroke(2, Color.BLACK);

        tvRefuse.setBackground(gradientDrawable);

        //开启
        TextView tvOpen = findViewById(R.id.tv_open);
        tvOpen.setOnClickListener(this);

        gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.BLACK);
        gradientDrawable.setCornerRadius(round);

        tvOpen.setBackground(gradientDrawable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.tv_open:
                // Close and open both restart the wait. Open also goes to the system notification
                // settings through NotificationHelper, and the analytics label becomes "开启" (open)
                // instead of "关闭" (close).
                cacheTime();
                String action = "关闭";
                if (view.getId() == R.id.tv_open) {
                    action = "开启";
                    NotificationHelper.openNotificationSettings(getApplicationContext());
                }
                AnalyticsTracker.trackOpenPushPopup(action);
                finish();
                break;
            case R.id.tv_refuse:
                AnalyticsTracker.trackOpenPushPopup("拒绝");
                // While "-1" is stored, ifShowNotificationDialog returns false until the
                // preference is overwritten.
                UserPrefs.putCommonString(getApplicationContext(), NotificationCacheKey, "-1");
                finish();
                break;
        }
    }
}
