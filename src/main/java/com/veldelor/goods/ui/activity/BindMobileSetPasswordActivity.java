/*
 * Collects a password that completes binding a mobile number to an account reached through a
 * third-party login, then submits it with values passed in from earlier steps. beforeInitView
 * registers on EventBus and reads the bundle, initView wires the back and complete buttons, and
 * bindMobile validates the input and calls the API. On success the returned user is stored
 * globally and in preferences, and a RoomRefreshEvent is posted. Because this page is itself
 * registered, that event also closes it. Login and register tracking run last, and the EventBus
 * registration is undone in onDestroy.
 */
package com.veldelor.goods.ui.activity;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppPreferences;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.widget.login.AuthEditText;

import event.RoomRefreshEvent;

import api.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BindMobileSetPasswordActivity extends BaseSlideActivity {

    private String mobileNum;//手机号
    private String unionId;
    private String openId;
    private String source;
    private String nickName;
    private String avatar;
    private String verifyCode;//短信验证码

    //视图
    private ImageView iv_back;//标题栏返回按钮
    private AuthEditText et_pwd;//密码
    private TextView tv_bind_mobile_complete;//完成

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_mobile_set_pwd;
    }

    @Override
    public void beforeInitView() {
        // Registering here, before the views exist, lets a RoomRefreshEvent close the page at any
        // point in its life; onDestroy balances it with unregister.
        EventBus.getDefault().register(this);
        BaseBundle param = getParam();
        // With no bundle every field stays null, and bindMobile then returns silently because
        // mobileNum is empty.
        if (null != param) {
            mobileNum = param.getString("mobileNum");
            source = param.getString("source");
            unionId = param.getString("unionId");
            openId = param.getString("openId");
            nickName = param.getString("nickName");
            verifyCode = param.getString("verifyCode");
            avatar = param.getString("avatar");
        }
    }

    @Override
    public void initView() {
        //标题栏返回按钮
        iv_back = findView(R.id.iv_back, ImageView.class);
        iv_back.setOnClickListener(this);
        //密码输入框
        et_pwd = (AuthEditText) findView(R.id.et_pwd);
        // This limit matches the 15-character upper bound that bindMobile checks before sending.
        et_pwd.setMaxLength(15);
        //完成按钮
        tv_bind_mobile_complete = (TextView) findView(R.id.tv_bind_mobile_complete);
        tv_bind_mobile_complete.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_bind_mobile_complete:
                bindMobile();
                break;
        }
        // Tracking runs after the switch, so it records every click, including ids the switch does
        // not handle.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RoomRefreshEvent event) {
        AppManager.getInstance().finishActivity(this);
    }

    //是否绑定中
    private boolean isBinding = false;

    //请求绑定
    private void bindMobile() {
        // Drops repeat taps while a request is in flight; both callbacks clear the flag.
        if (isBinding) {
            return;
        }
        if (TextUtils.isEmpty(mobileNum)) {
            return;
        }
        String password = et_pwd.getInputString();
        // Whitespace-only input counts as empty, but the length checks below use the untrimmed
        // string, so "ab  " passes as 4 characters.
        if (TextUtils.isEmpty(password.trim())) {
            makeToast("请输入密码");
            return;
        }
        if (password.length() < 4) {
            makeToast("密码较短，最少4个字符");
            return;
        }
        if (password.length() > 15) {
            makeToast("密码最多15个字符");
            return;
        }
        isBinding = true;
        showProcessDialog();
        // The callback is built with this activity, and the password is sent as typed, untrimmed.
        ApiClient.getInstance().bindMobileAccount(unionId, openId, source, mobileNum, nickName, verifyCode, password, avatar, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                isBinding = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject resultObject) {
                hideProcessDialog();
                isBinding = false;
                makeToast("绑定成功");
                // The current user is set before it is saved and before umengStatics runs, because
                // umengStatics reads AppGlobals.user.
                UserBean user = AppGlobals.user = (UserBean) resultObject.getData();
                //保存新建的用户
                AppPreferences.saveUser(BindMobileSetPasswordActivity.this, user);
                //通知关闭绑定流程页面
                EventBus.getDefault().post(new RoomRefreshEvent());
                //友盟统计
                umengStatics();
            }
        });
    }

    //登录、注册友盟统计
    private void umengStatics() {
        UserBean user = AppGlobals.user;
        // With no current user there is nothing to report, so no tracking call is made.
        if (null == user) {
            return;
        }
        // The numeric id is joined with an empty string to pass it as text.
        AppTracker.trackLogin(user.getId() + "", "微信登录");
        AppTracker.trackRegister(user.getMobile(), user.getId() + "", "微信快速登录注册");
        AppTracker.flush();
    }
}
