/*
 * Settings screen with a system-notification status row, a live-sound switch and a floating
 * live-window switch. UserPrefs holds the state: "Live_Sound_Prohibition" for sound and
 * "live_is_open" for the window, which on API 23 and above also requires overlay permission.
 * initLiveOpenStatus and setValue reload the flags from prefs, and setLevitationLiveOpen and
 * setLiveOpen redraw the switch images from those flags. onResume refreshes the notification state
 * on every resume after the first, and completes an overlay grant that was flagged by
 * isOpenLiveSet. Tapping the title quickly flips the "is_open_proxy" pref.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.ChannelChecker;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.live.widget.livewindow.LiveWindowManager;
import com.veldelor.goods.util.NotificationHelper;

import app.util.ToastUtils;

/**
 * 描述：通知设置
 */
public class NotificationSettingActivity extends BaseActivity {

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView tv_notice_state;
    private ImageView sw_allow_sold,swLevitation;
    private RelativeLayout liveSound,liveWindows;
    private boolean isOpenLiveSound = false;
    private boolean isOpenLevitation = false;
    /**
     * Skips the refresh on the first onResume, because initView has already called setValue.
     */
    private boolean isFirst = true;
    /**
     * Set when the overlay-permission screen is launched from the window switch; onResume checks
     * it on return.
     */
    private boolean isOpenLiveSet = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification_setting;
    }

    /**
     * On API 23 and above, the switch is on only when overlay permission is granted and the pref
     * is empty or "1", so a missing pref counts as on. Below API 23, it is on whatever the pref
     * holds.
     */
    private void initLiveOpenStatus(){
        String openType = UserPrefs.getCommonString("live_is_open");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查权限
            if (Settings.canDrawOverlays(this) && (TextUtils.isEmpty(openType) || "1".equals(openType))){
                isOpenLevitation = true;
            }else {
                isOpenLevitation = false;
            }
        } else {
            isOpenLevitation = true;
        }

    }

    @Override
    public void initView() {
        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        tv_header_title = (TextView) findView(R.id.tv_header_title);
        tv_notice_state = (TextView) findView(R.id.tv_notice_state);
        sw_allow_sold = (ImageView) findView(R.id.sw_allow_sold);
        swLevitation = (ImageView) findView(R.id.swLevitation);
        liveSound = (RelativeLayout) findView(R.id.liveSound);
        liveWindows = (RelativeLayout) findView(R.id.liveWindows);
        tv_header_title.setText(R.string.str_notice_setting);
        initLiveOpenStatus();
        setLevitationLiveOpen();

        iv_header_left.setOnClickListener(this);
        tv_notice_state.setOnClickListener(this);
        if (ChannelChecker.instance.isLiveEnabled()){
            liveSound.setVisibility(View.VISIBLE);
            liveWindows.setVisibility(View.GONE);
        }else{
            liveSound.setVisibility(View.GONE);
            liveWindows.setVisibility(View.GONE);
        }
        swLevitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the state before deciding, so a permission change made outside this
                // screen is taken into account.
                initLiveOpenStatus();
                if (isOpenLevitation){
                    // Turning the switch off writes "0" and closes any live popup that is showing.
                    UserPrefs.putCommonString("live_is_open","0");
                    if (LiveWindowManager.getInstance().isLivePopupShowing()){
                        LiveWindowManager.getInstance().closeWindow();
                    }
                    initLiveOpenStatus();
                    setLevitationLiveOpen();
                }else{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 检查权限
                        if (Settings.canDrawOverlays(NotificationSettingActivity.this)){
                            UserPrefs.putCommonString("live_is_open","1");
                            initLiveOpenStatus();
                            setLevitationLiveOpen();
                        }else{
                            // The outcome is handled in onResume rather than through a result
                            // callback. If the user grants the permission, onResume writes "1".
                            isOpenLiveSet = true;
                            // 无权限去设置
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, 12);
                        }
                    } else {
                        UserPrefs.putCommonString("live_is_open","1");
                        initLiveOpenStatus();
                        setLevitationLiveOpen();
                    }
                }
            }
        });
        tv_header_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within 1000 ms of the previous one increments clickSumber; a slower tap
                // resets it to 0. Because clickTime starts at 0, the first tap of a burst resets
                // the count. Quick taps therefore go 0,1,…,6, so seven taps are needed to reach 6.
                if (!(System.currentTimeMillis() - 1000 > clickTime)) {
                    clickSumber += 1;
                } else {
                    clickSumber = 0;
                }
                clickTime = System.currentTimeMillis();
                if (clickSumber >= 6) {
                    clickSumber = 0;
                    // Any stored value other than "true", including none, counts as off, so the
                    // first trigger turns it on. The toast says the app must be restarted for the
                    // change to apply.
                    if ("true".equals(UserPrefs.getCommonString("is_open_proxy"))) {
                        UserPrefs.putCommonString("is_open_proxy", "false");
                        ToastUtils.showCenterToastText("关闭成功，请关闭APP从新打开生效");
                    } else {
                        UserPrefs.putCommonString("is_open_proxy", "true");
                        ToastUtils.showCenterToastText("开启成功，请关闭APP从新打开生效");
                    }
                }
            }
        });
        sw_allow_sold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag in memory, redraws the switch, then persists it as "1" or "0".
                isOpenLiveSound = !isOpenLiveSound;
                setLiveOpen();
                UserPrefs.putCommonString("Live_Sound_Prohibition", isOpenLiveSound ? "1":"0");
            }
        });
        setValue();
    }

    private void setLevitationLiveOpen() {
        if (isOpenLevitation){
            swLevitation.setImageResource(R.mipmap.onautoupshelves);
        }else{
            swLevitation.setImageResource(R.mipmap.unautoupselves);
        }
    }

    private void setLiveOpen() {
        if (isOpenLiveSound){
            sw_allow_sold.setImageResource(R.mipmap.onautoupshelves);
        }else{
            sw_allow_sold.setImageResource(R.mipmap.unautoupselves);
        }
    }

    private void setValue() {
        // Reflects the app-level system notification switch, which can change while the user is in
        // system settings.
        if (isOpenNotice()) {
            tv_notice_state.setText("已开启");
            tv_notice_state.setTextColor(Color.parseColor("#999999"));
            tv_notice_state.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_right_arrow, 0);
        } else {
            tv_notice_state.setText("去开启");
            tv_notice_state.setTextColor(Color.parseColor("#457F7C"));
            tv_notice_state.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_black, 0);
        }
        String isMiantain = UserPrefs.getCommonString("Live_Sound_Prohibition");
        // A missing pref counts as on, the same as "1".
        if(TextUtils.isEmpty(isMiantain) || isMiantain.equals("1")){
            isOpenLiveSound = true;
        }else{
            isOpenLiveSound = false;
        }
        setLiveOpen();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.tv_notice_state:
                NotificationHelper.openNotificationSettings(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!isFirst){
            setValue();
        }
        isFirst = false;
        if(isOpenLiveSet){
            isOpenLiveSet = false;
            // If permission is still missing on return, nothing is written and the switch stays as
            // drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)){
                    UserPrefs.putCommonString("live_is_open","1");
                    initLiveOpenStatus();
                    setLevitationLiveOpen();
                }
            }
        }
    }

    /**
     * clickSumber and clickTime are used only by the title tap counter above.
     */
    private int clickSumber;
    private long clickTime;
    //检测通知栏开关状态是否开启
    private boolean isOpenNotice() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        return manager.areNotificationsEnabled();
    }
}
