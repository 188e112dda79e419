/*
 * Runs the phone-number sign-up screen: the user requests an SMS code, which starts a one-second
 * countdown that blocks new requests, then submits number and code for a server check whose
 * success hands both to RegisterSetPasswordActivity. The WeChat button instead runs two
 * ShareManager.login rounds, maps the returned fields into a third-party login request, and either
 * stores the user and posts LoginEvent or, on error code 400001, opens BindMobileActivity. The
 * activity registers on EventBus in beforeInitView and unregisters in onDestroy, and any
 * LoginEvent, including its own, finishes it. Each of the three busy flags blocks a repeat request
 * until one of its callbacks clears it.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.event.LoginEvent;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.app.Analytics;
import com.veldelor.goods.app.UserManager;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.util.ShareManager;
import com.veldelor.goods.util.PhoneValidator;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import network.UserApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页（验证码）
 */
public class RegisterActivity extends BaseSlideActivity {
    private ImageView backButton;
    private EditText mobileInput;
    private EditText verifyCodeInput;
    private TextView sendVerifyCodeView, nextStepView, protocolView;
    private LinearLayout wechatLoginView;

    //发送验证码
    private boolean isSendingCode = false;
    /**
     * Counts down from countdownTotal, and equals countdownTotal only when no countdown is
     * running; sendVerifyCode relies on that to refuse early resends.
     */
    private int countdownSeconds = 60;
    private int countdownTotal = 60;
    /**
     * Each tick shows the current count, decrements it and schedules the next tick one second
     * later. Starting from 60, the text reads 60, 59 and so on down to 1. The tick that finds 0
     * shows the re-get text and resets to 60 without rescheduling, so a full run spans about 61
     * seconds.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (countdownSeconds == 0) {
                sendVerifyCodeView.setText(R.string.login_re_get_verify_code_text);
                countdownSeconds = countdownTotal;
            } else {
                if (sendVerifyCodeView != null) {
                    sendVerifyCodeView.setText(countdownSeconds + "秒重新获取");
                }
                countdownSeconds--;
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
    /**
     * Set while the code check is in flight, so repeated taps on next step send only one request.
     */
    private boolean isSubmitting = false;

    //第三方登录
    private boolean isThirdPartyLogging = false;

    @Override
    public void beforeInitView() {
        super.beforeInitView();

        //EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Any posted LoginEvent closes this screen, including the one loginThirdParty posts after a
     * successful login.
     */
    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_with_verifycode;
    }

    @Override
    public void initView() {
        backButton = findView(R.id.iv_back, ImageView.class);
        mobileInput = findView(R.id.et_mobile_input, EditText.class);
        verifyCodeInput = findView(R.id.et_verify_code_input, EditText.class);
        sendVerifyCodeView = findView(R.id.tv_send_verify_code, TextView.class);
        nextStepView = findView(R.id.tv_next_step, TextView.class);
        protocolView = findView(R.id.tv_zhier_protocol, TextView.class);
        // Underlines the agreement link text.
        protocolView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        wechatLoginView = findView(R.id.ll_login_wechat, LinearLayout.class);

        backButton.setOnClickListener(this);
        sendVerifyCodeView.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        wechatLoginView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_back:
                AppManager.getInstance().finishActivity(this);
                break;

            //发送验证码
            case R.id.tv_send_verify_code:
                sendVerifyCode();
                break;

            //下一步
            case R.id.tv_next_step:
                loginWithVerifyCode();
                break;

            case R.id.tv_zhier_protocol:
                gotoWeb(AppConfig.user_agreement_url, "");
                break;

            case R.id.ll_login_wechat:
                startWechatLogin(v);
                break;
        }
        // Runs after the switch, so every click, matched or not, is reported to the analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 获取验证码
     *
     */
    private void sendVerifyCode() {
        // A request already in flight is dropped silently, while a countdown still running
        // (countdownSeconds below countdownTotal) shows a too-frequent notice instead.
        if (isSendingCode) return;
        if (countdownSeconds != countdownTotal) {
            makeToast("操作太频繁，请稍后再试");
            return;
        }

        String mobile = mobileInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            makeToast("请输入手机号");
            return;
        }
        if (!PhoneValidator.isMobile(mobile)) {
            makeToast("手机号有误");
            return;
        }

        isSendingCode = true;
        showProcessDialog();
        // The token and number go to the API together with the fixed first argument 45, passed
        // as-is.
        UserApi.getInstance().sendVerifyCode(
                45,
                UserManager.getToken(),
                mobile,
                new HttpCallback<ResultObject>(this) {
                    @Override
                    public void success(ResultObject data) {
                        isSendingCode = false;
                        hideProcessDialog();
                        makeToast("验证码已发送");
                        // Starts the countdown at once; the first tick shows 60 and moves the
                        // count to 59, which from then on makes the frequency guard reject
                        // resends.
                        countdownHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void error(ErrorBean error) {
                        isSendingCode = false;
                        hideProcessDialog();
                        makeToast(error.getMsg());
                    }
                });
    }

    /**
     * 校验验证码，通过后进入设置密码页
     *
     */
    private void loginWithVerifyCode() {
        if (isSubmitting) return;

        // The number checks repeat those in sendVerifyCode; the code must also be non-empty and
        // pass PhoneValidator.isVerifyCode before any request is made.
        final String mobile = mobileInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            makeToast("请输入手机号");
            return;
        }
        if (!PhoneValidator.isMobile(mobile)) {
            makeToast("手机号有误");
            return;
        }

        final String verifyCode = verifyCodeInput.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            makeToast("请输入验证码");
            return;
        }
        if (!PhoneValidator.isVerifyCode(verifyCode)) {
            makeToast("验证码错误");
            return;
        }

        isSubmitting = true;
        showProcessDialog();
        UserApi.getInstance().checkVerifyCode(
                mobile,
                verifyCode,
                new HttpCallback<ResultObject>(this) {
                    @Override
                    public void success(ResultObject data) {
                        isSubmitting = false;
                        hideProcessDialog();

                        //注册跳转
                        Bundle bundle = new Bundle();
                        // The password page receives both values in the bundle under the keys
                        // mobileNum and verifyCode.
                        bundle.putString("mobileNum", mobile);
                        bundle.putString("verifyCode", verifyCode);
                        gotoActivityWithBundle(RegisterSetPasswordActivity.class, bundle);

                        // Resets the send button to its initial text and cancels pending ticks, so
                        // returning to this screen allows an immediate new code request.
                        sendVerifyCodeView.setText(R.string.login_verify_code_text);
                        countdownSeconds = countdownTotal;
                        countdownHandler.removeCallbacksAndMessages(null);

                    }

                    @Override
                    public void error(ErrorBean error) {
                        isSubmitting = false;
                        hideProcessDialog();
                        makeToast(error.getMsg());
                    }
                });
    }

    /**
     * 第三方登录
     *
     * @param view 被点击的登录按钮
     */
    private void startWechatLogin(View view) {
        // platform stays null for any view other than the WeChat button; onClick only calls this
        // method with that button.
        SHARE_MEDIA platform = null;
        switch (view.getId()) {
            case R.id.ll_login_wechat:
                platform = SHARE_MEDIA.WEIXIN;
                break;
        }

        // Returns without starting a login when the platform check fails.
        if (!ShareManager.getInstance().isPlatformInstalled(this, platform)) return;
        ShareManager.getInstance().login(this, platform, false, new LoginAuthListener());
    }

    /**
     * Handles the first authorization round. A non-null result map starts the second round in
     * authorizeThirdParty, while errors and cancels only show a toast.
     */
    private class LoginAuthListener implements UMAuthListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            if (map == null) {
                makeToast("登录错误，请重试！");
                return;
            }

            authorizeThirdParty(share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            makeToast("登录错误");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            makeToast("取消三方登录");
        }

    }

    private void authorizeThirdParty(SHARE_MEDIA platform) {
        showProcessDialog();
        // Second login call on the same platform, this time passing true. Every failure path here
        // hides the process dialog shown just before; otherwise loginThirdParty's callbacks hide
        // it.
        ShareManager.getInstance().login(this, platform, true, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (map == null) {
                    makeToast("绑定失败");
                    hideProcessDialog();
                    return;
                }

                // Any field a platform does not fill is sent as null.
                String unionId = null, openId = null, loginType = null, nickname = null, headImage = null;

                // WeChat requires a non-empty openid and sends unionid, name and iconurl with type
                // 1. QQ sends its openid as unionId with type 2. Sina parses the JSON string under
                // result for screen_name and idstr with type 3. Any other platform sends all five
                // values as null.
                if (share_media == SHARE_MEDIA.WEIXIN) {//微信获取授权
                    unionId = map.get("unionid");
                    openId = map.get("openid");
                    if (TextUtils.isEmpty(openId)) {
                        makeToast("授权失败");
                        hideProcessDialog();
                        return;
                    }
                    nickname = map.get("name");
                    headImage = map.get("iconurl");
                    loginType = "1";
                } else if (share_media == SHARE_MEDIA.QQ) {//QQ获取授权
                    unionId = map.get("openid");
                    nickname = map.get("screen_name");
                    loginType = "2";
                } else if (share_media == SHARE_MEDIA.SINA) {//新浪获取授权
                    loginType = "3";
                    try {
                        JSONObject result = new JSONObject(map.get("result"));
                        nickname = result.getString("screen_name");
                        unionId = result.getString("idstr");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                loginThirdParty(unionId, openId, loginType, nickname, headImage);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                makeToast("绑定失败");
                hideProcessDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                makeToast("绑定取消");
                hideProcessDialog();
            }
        });
    }

    private void loginThirdParty(String unionId, String openId,
                                 String loginType, String nickname, String headImage) {
        // Drops a second login while one is in flight; both callbacks clear the flag.
        if (isThirdPartyLogging) return;
        isThirdPartyLogging = true;
        UserApi.getInstance().thirdPartyLogin(
                unionId,
                openId,
                loginType,
                nickname,
                headImage,
                new HttpCallback<ResultObject>(this) {
                    @Override
                    public void success(ResultObject result) {
                        isThirdPartyLogging = false;
                        hideProcessDialog();
                        makeToast("登录成功");

                        // The response data becomes the global current user and is persisted
                        // before analytics and the LoginEvent, so the new user is already set when
                        // the event is posted.
                        AppConfig.user = (UserBean) result.getData();
                        LoginHelper.saveUser(RegisterActivity.this, AppConfig.user);

                        trackLoginSuccess();

                        EventBus.getDefault().post(new LoginEvent());
                    }

                    @Override
                    public void error(ErrorBean error) {
                        isThirdPartyLogging = false;
                        hideProcessDialog();
                        // Error code 400001 routes to BindMobileActivity with the platform ids,
                        // the type as source and the nickname; headImage is not passed on. Every
                        // other error shows the server message.
                        if (error.getCode() == 400001) {
                            Bundle bundle = new Bundle();
                            bundle.putString("unionId", unionId);
                            bundle.putString("openId", openId);
                            bundle.putString("source", loginType);
                            bundle.putString("nickName", nickname);
                            gotoActivityWithBundle(BindMobileActivity.class, bundle);

                        } else {
                            makeToast(error.getMsg());
                        }
                    }
                }
        );
    }

    private void trackLoginSuccess() {
        if (AppConfig.user == null) return;
        // The user id becomes a string by concatenation, and the login method label is fixed at
        // 微信登录.
        Analytics.trackLogin("" + AppConfig.user.getId(), "微信登录");
        Analytics.flush();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all messages stops a running countdown from touching the views and from keeping
        // this activity referenced after destruction. Unregistering pairs with the register call
        // in beforeInitView.
        countdownHandler.removeCallbacksAndMessages(null);
        //EventBus
        EventBus.getDefault().unregister(this);
    }
}
