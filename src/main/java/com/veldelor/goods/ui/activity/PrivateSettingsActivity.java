/*
 * Shows four privacy switches, sending three of them to the server and keeping the cached user
 * object in step. initView sets those three from the user's stored flags before attaching the
 * shared listener, so restoring state sends no request, while the fourth switch only writes a
 * local preference string. Each server switch has its own in-flight flag: a change while its flag
 * is set is dropped, either callback clears it, and on error the switch is flipped back. On
 * success the matching field of AppConfig's user is updated and a toast is shown.
 */
package com.veldelor.goods.ui.activity;

import app.api.UserApi;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;

import api.FeedbackApi;

public class PrivateSettingsActivity extends LoadDataBaseActivity {
    /***
     * 页面控件
     */
    private Switch privateSetting;
    private Switch sizeSetting;
    private Switch allowSoldSetting;
    private Switch sw_open_recommend;

    /**
     * Shared by all four switches: a checked server switch sends 1 and an unchecked one sends 0,
     * while the recommend switch stores "true" or "false" in a common preference and calls no
     * server.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.privateSetting:
                    setPrivate(isChecked ? 1 : 0);
                    break;
                case R.id.sizeSetting:
                    setSizePrivate(isChecked ? 1 : 0);
                    break;
                case R.id.allowSoldSetting:
                    setAllowSoldPrivate(isChecked ? 1 : 0);
                    break;
                case R.id.sw_open_recommend:
                    UserPrefs.putCommonString("personalise_recommend", isChecked+"");
                    break;
            }
        }
    };
    /***
     * 请求进行中标记
     */
    private boolean isSetting = false;
    /**
     * One flag per server switch, so requests for different switches can overlap but each switch
     * has at most one pending.
     */
    private boolean isSizeSetting = false;
    private boolean isAllowSoldSetting = false;


    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public int getLayoutId() {
        return 2131558462;
    }

    @Override
    public void initView() {
        super.initView();
        //返回按钮
        findView(R.id.iv_header_left, ImageView.class).setOnClickListener(this);
        findView(R.id.tv_header_title, TextView.class).setText("\u9690\u79c1\u8bbe\u7f6e");

        privateSetting = findView(R.id.privateSetting, Switch.class);
        sizeSetting = findView(R.id.sizeSetting, Switch.class);
        allowSoldSetting = findView(R.id.allowSoldSetting, Switch.class);
        sw_open_recommend = (Switch) findView(R.id.sw_open_recommend);

        // Without a user object the three server switches are left as the layout sets them.
        if (AppConfig.getUser() != null) {
            int privacy = AppConfig.getUser().getPrivacy();
            // Only a stored value of 1 turns a switch on; 0 or any other value leaves it off.
            privateSetting.setChecked(1 == privacy);
            int sizePrivacy = AppConfig.getUser().getSizePrivacy();
            sizeSetting.setChecked(1 == sizePrivacy);
            int sellOutProductPrivacy = AppConfig.getUser().getSellOutProductPrivacy();
            allowSoldSetting.setChecked(1 == sellOutProductPrivacy);
        }

        sw_open_recommend.setOnCheckedChangeListener(onCheckedChangeListener);
        //设置监听
        privateSetting.setOnCheckedChangeListener(onCheckedChangeListener);
        sizeSetting.setOnCheckedChangeListener(onCheckedChangeListener);
        allowSoldSetting.setOnCheckedChangeListener(onCheckedChangeListener);

        // The recommend listener is already attached, so if setChecked changes the switch state
        // the listener writes the value back. An empty or missing value, or "true", checks the
        // switch; any other value, such as "false", unchecks it.
        String recommend = UserPrefs.getCommonString("personalise_recommend");

        if (!TextUtils.isEmpty(recommend) && !recommend.equals("true")) {
            sw_open_recommend.setChecked(false);
        } else {
            sw_open_recommend.setChecked(true);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_header_left) {
            // Closes the page through ActivityStack by class.
            ActivityStack.getInstance().finishActivityOfClass(PrivateSettingsActivity.class);
        }
    }


    /**
     * 设置状态
     */
    private void setPrivate(final int isPrivate) {
        // A change made while this request is pending returns here with no request and no dialog.
        if (isSetting) return;
        isSetting = true;
        showProcessDialog();
        UserApi.getInstance().setPrivacy(isPrivate, new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean errInfo) {
                isSetting = false;
                makeToast(errInfo.getMsg());
                // The listener is detached while the switch is reset, so the reset does not start
                // another request. After any failure the switch returns to the state it had before
                // the request.
                privateSetting.setOnCheckedChangeListener(null);
                // 1 != isPrivate gives the opposite of the requested value, so a failed attempt to
                // turn on (1) sets the switch back to off.
                privateSetting.setChecked(1 != isPrivate);

                privateSetting.setOnCheckedChangeListener(onCheckedChangeListener);
                hideProcessDialog();
            }

            @Override
            public void handleSuccess(ResultObject result) {
                // 保存信息
                isSetting = false;
                if (AppConfig.getUser() != null) {
                    // Only the cached user changes here; the switch already shows the new state
                    // because the user toggled it.
                    AppConfig.getUser().setPrivacy(isPrivate);
                }
                makeToast(1 == isPrivate ? "\u5f00\u542f\u6210\u529f" : "\u5173\u95ed\u6210\u529f");
                // The event records the direction of the change and is sent only after the server
                // accepts it.
                String privacy = 1 == isPrivate ? "\u5141\u8bb8\u67e5\u770b\u53d8\u73b0\u91d1\u989d" : "\u4e0d\u5141\u8bb8\u67e5\u770b\u53d8\u73b0\u91d1\u989d";
                AnalyticsTracker.trackEvent("PrivacyOperation",
                        AnalyticsTracker.EventParams.create().put("Type", privacy).getJsonObject());
                hideProcessDialog();
            }
        });
    }

    /**
     * Follows the same steps as setPrivate, but an error shows no toast and success logs no
     * analytics event.
     */
    private void setSizePrivate(final int isPrivate) {
        if (isSizeSetting) return;
        isSizeSetting = true;
        showProcessDialog();
        UserApi.getInstance().setSizePrivacy(isPrivate, new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleError(ErrorBean errInfo) {
                isSizeSetting = false;
                sizeSetting.setOnCheckedChangeListener(null);
                sizeSetting.setChecked(1 != isPrivate);

                sizeSetting.setOnCheckedChangeListener(onCheckedChangeListener);
                hideProcessDialog();
            }

            @Override
            public void handleSuccess(ResultObject result) {
                // 保存信息
                isSizeSetting = false;
                if (AppConfig.getUser() != null) {
                    AppConfig.getUser().setSizePrivacy(isPrivate);
                }
                makeToast(1 == isPrivate ? "\u5f00\u542f\u6210\u529f" : "\u5173\u95ed\u6210\u529f");
                hideProcessDialog();
            }
        });
    }

    /**
     * An error here also shows no toast, while success logs a PrivacyOperation event like
     * setPrivate does.
     */
    private void setAllowSoldPrivate(final int isPrivate) {
        if (isAllowSoldSetting) return;
        isAllowSoldSetting = true;
        showProcessDialog();
        FeedbackApi.getInstance().setPersonalPageShowSellOutPrivacy(isPrivate, new ResultCallback<Object>(this) {
            @Override
            public void onError(Result<Object> result) {
                isAllowSoldSetting = false;
                // This call goes through FeedbackApi with ResultCallback, unlike the other two
                // switches, but the reset works the same way: detach, restore, reattach.
                allowSoldSetting.setOnCheckedChangeListener(null);
                allowSoldSetting.setChecked(1 != isPrivate);

                allowSoldSetting.setOnCheckedChangeListener(onCheckedChangeListener);
                hideProcessDialog();
            }

            @Override
            public void onSuccess(Result<Object> result) {
                // 保存信息
                isAllowSoldSetting = false;
                if (AppConfig.getUser() != null) {
                    // This is the same field initView reads to set allowSoldSetting.
                    AppConfig.getUser().setSellOutProductPrivacy(isPrivate);
                }
                makeToast(1 == isPrivate ? "\u5f00\u542f\u6210\u529f" : "\u5173\u95ed\u6210\u529f");
                String privacy = 1 == isPrivate ? "\u5141\u8bb8\u4ed6\u4eba\u67e5\u770b\u5df2\u552e\u5546\u54c1" : "\u4e0d\u5141\u8bb8\u4ed6\u4eba\u67e5\u770b\u5df2\u552e\u5546\u54c1";
                AnalyticsTracker.trackEvent("PrivacyOperation",
                        AnalyticsTracker.EventParams.create().put("Type", privacy).getJsonObject());
                hideProcessDialog();
            }
        });
    }
}
