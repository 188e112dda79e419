/*
 * Settings screen in which most rows open other screens, one row clears caches on a background
 * task, and the logout button calls the server. Tapping the header title rapidly toggles a stored
 * preference. Logout is guarded by isLogouting, so only one request is in flight at a time. On
 * success it clears the stored user and preferences, posts LogoutEvent, drops the authorization,
 * marks that login is needed and returns to the main screen. Both the toggle and the cache
 * clearing report back by toast.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import toast.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppPreferences;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.ui.manager.LoginSessionManager;
import com.veldelor.goods.util.ImageLoader;

import event.LogoutEvent;

import task.BackgroundTask2;

import api.ApiClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统设置
 */
public class SettingActivity extends BaseSlideActivity {


    private ImageView iv_header_left;
    private TextView tv_header_title;

    private TextView tv_mine_info;
    private TextView tv_mine_address;
    private TextView tv_mine_account;
    private TextView tv_account_setting;
    private TextView tv_notification_setting;
    private TextView tv_privacy_setting;
    private TextView tv_about_zhier;
    private TextView tv_feedback_zhier;
    private TextView tv_clear_cache;
    private TextView btn_logout;

    /**
     * Time in milliseconds of the latest title tap. It starts at 0, so the first tap never counts
     * as quick.
     */
    private long clickTime;
    /**
     * Number of title taps in a row that each came within one second of the previous one; any
     * slower tap resets it to 0.
     */
    private int clickSumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_activity;
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(R.string.title_setting);
        // The title doubles as a hidden switch, counted through clickTime and clickSumber.
        tv_header_title.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // A tap counts when it lands at most 1000 ms after the previous one. Reaching 6
                // therefore takes seven taps in a row, each within a second of the last, and a
                // pause starts the run over.
                if (System.currentTimeMillis() - 1000 <= clickTime) {
                    clickSumber++;
                } else {
                    clickSumber = 0;
                }
                clickTime = System.currentTimeMillis();
                if (clickSumber >= 6) {
                    clickSumber = 0;
                    // Flips the "is_open_proxy" preference: "true" becomes "false", and any other
                    // value, including an unset one, becomes "true". The toast asks the user to
                    // reopen the app for the change to take effect.
                    if ("true".equals(AppPreferences.getString("is_open_proxy"))) {
                        AppPreferences.putString("is_open_proxy", "false");
                        ToastUtil.show("关闭成功，请关闭APP从新打开生效");
                    } else {
                        AppPreferences.putString("is_open_proxy", "true");
                        ToastUtil.show("开启成功，请关闭APP从新打开生效");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_mine_info = (TextView) findView(R.id.tv_mine_info);
        tv_mine_address = (TextView) findView(R.id.tv_mine_address);
        tv_mine_account = (TextView) findView(R.id.tv_mine_account);
        tv_account_setting = (TextView) findView(R.id.tv_account_setting);
        tv_notification_setting = (TextView) findView(R.id.tv_notification_setting);
        tv_privacy_setting = (TextView) findView(R.id.tv_privacy_setting);
        tv_about_zhier = (TextView) findView(R.id.tv_about_zhier);
        tv_feedback_zhier = (TextView) findView(R.id.tv_feedback_zhier);
        tv_clear_cache = (TextView) findView(R.id.tv_clear_cache);
        btn_logout = (TextView) findView(R.id.btn_logout);

        tv_mine_info.setOnClickListener(this);
        tv_mine_address.setOnClickListener(this);
        tv_mine_account.setOnClickListener(this);
        tv_account_setting.setOnClickListener(this);
        tv_notification_setting.setOnClickListener(this);
        tv_privacy_setting.setOnClickListener(this);
        tv_about_zhier.setOnClickListener(this);
        tv_feedback_zhier.setOnClickListener(this);
        tv_clear_cache.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    /**
     * Set while a logout request is in flight, so repeated taps send only one request; both
     * callbacks clear it.
     */
    private boolean isLogouting = false;

    private void userLogout() {
        if (isLogouting) {
            return;
        }
        isLogouting = true;
        showProcessDialogMode();
        ApiClient.getInstance().logout(new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                isLogouting = false;
                hideProcessDialog();
                // On failure the local session is left untouched and the server's message is
                // shown.
                makeToast(errorBean.getMsg());
            }

            @Override
            public void success(ResultObject ro) {
                isLogouting = false;
                hideProcessDialog();
                // The local session is cleared only after the server confirms the logout.
                AppConfig.setUser(null);
                AppPreferences.clearData(SettingActivity.this);
                // Posted before the authorization is cleared, so subscribers delivered
                // synchronously still see the old session.
                EventBus.getDefault().post(new LogoutEvent());
                AppConfig.setAuthorization("");
                // Marks on LoginSessionManager that a login is needed before gotoMainActivity
                // opens the main screen.
                LoginSessionManager.needLogin = true;
                gotoMainActivity();
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_mine_info:
                gotoActivity(UserInfoActivity.class);
                break;
            case R.id.tv_mine_address: {
                Bundle bundle = new Bundle();
                // The address manager is opened with deletion allowed.
                bundle.putBoolean("canDeleteAddress", true);
                gotoActivityWithBundle(AddressManagerActivity.class, bundle);
            }
            break;
            case R.id.tv_mine_account:
                gotoActivity(UserCardManagerActivity.class);
                break;
            case R.id.tv_account_setting:
                gotoActivity(AccountSettingActivity.class);
                break;
            case R.id.tv_notification_setting:
                gotoActivity(NotificationSettingActivity.class);
                break;
            case R.id.tv_privacy_setting:
                gotoActivity(PrivateSettingsActivity.class);
                break;
            case R.id.tv_about_zhier:
                gotoActivity(AboutZhierActivity.class);
                break;
            case R.id.tv_feedback_zhier:
                gotoActivity(HelpFeedbackActivity.class);
                break;
            case R.id.tv_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.btn_logout:
                userLogout();
                break;
        }
        // Every handled click is reported to the analytics tracker, including a logout tap whose
        // request has not yet finished.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showClearCacheDialog() {
        // Only the confirm button has a listener. It shows the progress dialog, which
        // clearPicCache hides when it finishes.
        showCommonRemind(null,  "是否要清除缓存？","再想想",null, "确定", new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                showProcessDialog();
                clearPicCache();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Clears both CacheManager and the image loader's cache in exe. onExeFinish then hides the
     * progress dialog and toasts success.
     */
    private void clearPicCache() {
        doTask(new BackgroundTask2() {
            @Override
            public boolean exe() {
                CacheManager.getInstance().clear();
                ImageLoader.clearCache();
                return true;
            }

            @Override
            public void onExeFinish(boolean result) {
                hideProcessDialog();
                makeToast("清除成功");
            }
        });
    }
}
