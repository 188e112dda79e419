/*
 * Runs the sign-in screen where the user logs in with a phone number and an SMS code, with side
 * routes to password login, to WeChat login through WeChatOneKeyLoginManager, and to a third-party
 * OAuth path through ShareUtil. A successful verify-code or third-party login saves the user,
 * records statistics and posts a LoginSuccessEvent on EventBus. This activity subscribes to that
 * event from beforeInitView until onDestroy, and on receiving it goes to the home screen. The
 * flags isGetting, isLogining and isAuthing each block a repeat request while one is in flight,
 * and both callbacks of that request clear the flag. Verify-code and WeChat login need the
 * agreement checkbox ticked; if it is not, an agreement dialog runs and its onAgreed ticks the box
 * and retries.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import wechatlogin.LoginResultListener;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppSession;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.StatisticsHelper;
import com.veldelor.goods.app.UserManager;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.login.LoginCheckCallback;
import com.veldelor.goods.ui.activity.login.WeChatOneKeyLoginManager;
import com.veldelor.goods.ui.widget.dialog.CantLoginDialog;
import com.veldelor.goods.ui.widget.login.AuthEditText;
import com.veldelor.goods.ui.widget.login.VerifyCodeButton;
import com.veldelor.goods.util.PhoneValidator;
import com.veldelor.goods.util.LoginStateHelper;
import com.veldelor.goods.util.ShareUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import privacy.PrivacyProtocolHelper;

import privacy.PrivacyAgreementHelper;

import java.util.Map;

import event.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import network.UserApi;

/**
 * Implements LoginResultListener so that the WeChatOneKeyLoginManager built in initView can report
 * results through onWechatLoginSucess and onBindPhone.
 */
public class LoginWithVerifyCodeActivity extends BaseSlideActivity implements LoginResultListener {

    private TextView usePwdLogin;
    private ImageView iv_back;
    private TextView tv_login_desc;
    private AuthEditText et_mobile;
    private AuthEditText et_verify_code;
    private TextView login;
    private ImageView tv_login_wechat;
    private TextView tv_oenkey_login;
    private TextView tv_cant_login;
    private TextView tv_privacy_protocol;
    private VerifyCodeButton btn_get_code;
    private CheckBox cb_xy_select;

    /**
     * userName pre-fills the mobile field, and isFromOther decides whether the one-key entry is
     * shown. Both come from the launch bundle or from a later intent.
     */
    private String userName;
    private boolean isFromOther;

    /**
     * In-flight guards for the SMS-code request, the code login and the third-party login, in that
     * order.
     */
    private boolean isGetting = false;
    private boolean isLogining = false;
    private boolean isAuthing = false;
    /**
     * Set by the text-change listeners. The login button is enabled only while both flags are
     * false.
     */
    private boolean mobileIsEmpty;
    private boolean verifyIsEmpty;

    private WeChatOneKeyLoginManager mWeChatOnKeyLoingManager;

    @Override
    public void beforeInitView() {
        // When the activity starts without a bundle, isFromOther stays false and userName stays
        // null.
        if (getParam() != null) {
            isFromOther = getParam().getBoolean("isFromOther");
            userName = getParam().getString("name");
        }
        // Registered before the views exist, so the login-success subscriber is live for the whole
        // screen. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_with_verify_code;
    }

    @Override
    public void initView() {

        // The activity passes itself both as context and as the LoginResultListener.
        mWeChatOnKeyLoingManager = new WeChatOneKeyLoginManager(this, this);

        iv_back = findView(R.id.iv_back, ImageView.class);
        tv_login_desc = (TextView) findView(R.id.tv_login_desc);
        et_mobile = (AuthEditText) findView(R.id.et_mobile);
        et_verify_code = (AuthEditText) findView(R.id.et_verify_code);
        btn_get_code = (VerifyCodeButton) findView(R.id.btn_get_code);
        cb_xy_select = (CheckBox) findView(R.id.cb_xy_select);
        login = findView(R.id.login, TextView.class);
        tv_login_wechat = (ImageView) findView(R.id.tv_login_wechat);
        tv_oenkey_login = (TextView) findView(R.id.tv_oenkey_login);
        usePwdLogin = findView(R.id.usePwdLogin, TextView.class);
        tv_cant_login = (TextView) findView(R.id.tv_cant_login);
        tv_privacy_protocol = (TextView) findView(R.id.tv_privacy_protocol);

        // The 13-character limit counts any spaces typed. getVerifyCode and login strip spaces
        // before validating.
        et_mobile.setMaxLength(13);
        et_mobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The code is limited to 4 characters here and checked again by
        // PhoneValidator.isValidVerifyCode at login.
        et_verify_code.setMaxLength(4);


        iv_back.setOnClickListener(this);
        tv_oenkey_login.setOnClickListener(this);
        usePwdLogin.setOnClickListener(this);
        login.setOnClickListener(this);
        tv_login_wechat.setOnClickListener(this);
        tv_cant_login.setOnClickListener(this);

        // Must run after et_mobile is bound, because it writes the incoming name into that field.
        setUserName();

        // A tap on the code button goes through getVerifyCode. The button's countdown starts only
        // after the server accepts the request.
        btn_get_code.setOnVerifyCodeListener(new VerifyCodeButton.OnVerifyCodeListener() {
            @Override
            public void onVerifyCodeRequested() {
                getVerifyCode();
            }
        });

        PrivacyProtocolHelper privacyProtocolHelper = new PrivacyProtocolHelper();
        privacyProtocolHelper.setup(this, tv_privacy_protocol, PrivacyProtocolHelper.loginProtocols());

        // The WeChat icon and tv_test switch on opposite values of the same flag, so exactly one
        // of them is visible. tv_test opens PrivateSettingsActivity.
        tv_oenkey_login.setVisibility(isFromOther ? View.VISIBLE : View.GONE);
        boolean oneKeyEnabled = AppSession.INSTANCE.isWeChatLoginEnabled();
        tv_login_wechat.setVisibility(oneKeyEnabled ? View.VISIBLE : View.GONE);
        TextView tv_test = (TextView) findView(R.id.tv_test);
        tv_test.setVisibility(oneKeyEnabled ? View.GONE : View.VISIBLE);
        tv_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginWithVerifyCodeActivity.this, PrivateSettingsActivity.class));
            }
        });

        // Each listener updates only its own flag but recomputes the button state from both
        // fields.
        et_mobile.setOnTextChangeListener(new AuthEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(boolean isEmpty) {
                mobileIsEmpty = isEmpty;
                login.setEnabled(!mobileIsEmpty && !verifyIsEmpty);
            }
        });

        et_verify_code.setOnTextChangeListener(new AuthEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(boolean isEmpty) {
                verifyIsEmpty = isEmpty;
                login.setEnabled(!mobileIsEmpty && !verifyIsEmpty);
            }
        });

    }

    /**
     * Re-reads the "param" bundle when an existing instance is brought back. Any exception is
     * swallowed and the previous values are kept. If the bundle lacks "isFromOther", getBoolean
     * yields false.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (intent != null && intent.getBundleExtra("param") != null) {
                Bundle bundle = intent.getBundleExtra("param");
                if (bundle != null) {
                    userName = bundle.getString("name");
                    isFromOther = bundle.getBoolean("isFromOther");
                }
            }
        } catch (Exception e) {
        }
        setUserName();
        tv_oenkey_login.setVisibility(isFromOther ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_oenkey_login:

                LoginStateHelper.onOneKeyLoginClick();
                LoginStateHelper.setOneKeyLogin(false);
                break;

            case R.id.login:
                login();
                break;

            // Forwards isFromOther and the raw mobile text, spaces included, as "name" so the
            // password screen can pre-fill it. The name is sent only when the field is non-empty,
            // and overridePendingTransition(0, 0) turns off the switch animation.
            case R.id.usePwdLogin:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromOther", isFromOther);
                String mobile = et_mobile.getEditText().getText().toString();
                if (!TextUtils.isEmpty(mobile)) {
                    bundle.putString("name", mobile);
                }
                gotoActivityWithBundle(LoginWithPwdActivity.class, bundle);
                overridePendingTransition(0, 0);
                break;

            // WeChat login goes ahead at once only if the agreement box is already ticked.
            // Otherwise the box is ticked inside the dialog's onAgreed, just before starting.
            case R.id.tv_login_wechat:
                if (!cb_xy_select.isChecked()) {
                    mWeChatOnKeyLoingManager.showAgreementDialog(new LoginCheckCallback() {
                        @Override
                        public void onAgreed() {
                            cb_xy_select.setChecked(true);
                            mWeChatOnKeyLoingManager.startWeChatLogin();
                        }
                    });
                } else {
                    mWeChatOnKeyLoingManager.startWeChatLogin();
                }
                break;
            // Back goes to the home screen through AppManager instead of finishing this activity.
            case R.id.iv_back:
                AppManager.getInstance().gotoHome(this);
                break;
            case R.id.tv_cant_login:
                opencantLoginDialog();
                break;
        }
    }

    private void opencantLoginDialog() {
        new CantLoginDialog(this).show();
    }

    /**
     * An empty or null name leaves the field untouched. Otherwise the cursor is placed after the
     * last character.
     */
    private void setUserName() {
        if (!TextUtils.isEmpty(userName)) {
            et_mobile.setInputString(userName);
            et_mobile.getEditText().setSelection(userName.length());
        }
    }

    /**
     * Validates in a fixed order: first that the mobile is not empty, then that it is a valid
     * number. Each failure shows a toast and returns before any request. Spaces are removed first,
     * so "138 0013 8000" is checked as "13800138000".
     */
    private void getVerifyCode() {
        if (isGetting) {
            return;
        }

        String mobile = et_mobile.getInputString().replaceAll(" ", "");
        if (TextUtils.isEmpty(mobile)) {
            makeToast("请填写手机号");
            return;
        }

        if (!PhoneValidator.isValidMobile(mobile)) {
            makeToast("你输入的手机号有误");
            return;
        }
        // Setting isGetting before the call makes a second tap ignored until onFailure or
        // onSuccess clears it.
        isGetting = true;
        showProcessDialog();
        // The current token from UserManager is sent together with the cleaned mobile number.
        UserApi.getInstance().sendVerifyCode(1, UserManager.getToken(), mobile, new HttpCallback<ResultObject>(LoginWithVerifyCodeActivity.this) {
            @Override
            public void onFailure(ErrorBean error) {
                isGetting = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void onSuccess(ResultObject object) {
                isGetting = false;
                hideProcessDialog();
                makeToast("验证码已发送");
                btn_get_code.startCountdown();
            }
        });
    }

    /**
     * Checks, in order: mobile empty, mobile invalid, code empty, code invalid, agreement
     * unticked. Only after all five pass is a request sent. The code is used as typed, with no
     * space stripping.
     */
    private void login() {
        if (isLogining) {
            return;
        }

        String mobile = et_mobile.getInputString().replaceAll(" ", "");
        if (TextUtils.isEmpty(mobile)) {
            makeToast("请填写手机号");
            return;
        }

        if (!PhoneValidator.isValidMobile(mobile)) {
            makeToast("你输入的手机号有误");
            return;
        }

        String code = et_verify_code.getInputString();
        if (TextUtils.isEmpty(code)) {
            makeToast("请输入验证码");
            return;
        }

        if (!PhoneValidator.isValidVerifyCode(code)) {
            makeToast("你输入的验证码有误");
            return;
        }
        // Shows the agreement reminder and the dialog. onAgreed ticks the box and calls login()
        // again, which re-validates whatever the fields hold at that moment.
        if (!cb_xy_select.isChecked()) {
            PrivacyAgreementHelper.INSTANCE.remindAgreement(this);
            mWeChatOnKeyLoingManager.showAgreementDialog(new LoginCheckCallback() {
                @Override
                public void onAgreed() {
                    cb_xy_select.setChecked(true);
                    login();
                }
            });
            return;
        }

        // isLogining stays true until one of the two callbacks runs, so taps in between are
        // ignored.
        isLogining = true;
        showProcessDialog();
        UserApi.getInstance().loginWithVerifyCode(mobile, code, new HttpCallback<ResultObject>(LoginWithVerifyCodeActivity.this) {
            @Override
            public void onFailure(ErrorBean error) {
                isLogining = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void onSuccess(ResultObject object) {
                isLogining = false;
                hideProcessDialog();
                makeToast("登录成功");
                // saveUser has to run first, because the following CrashReport and UserPrefs calls
                // read the user back through UserManager.getUser().
                UserManager.saveUser((UserBean) object.getData());
                CrashReport.setUserId(String.valueOf(UserManager.getUser().getId()));

                UserPrefs.saveUser(getApplicationContext(), UserManager.getUser());

                //统计
                umengStatics(false);

                //登录成功
                LoginStateHelper.clearLoginState();
                // Handled by onEventMainThread in this same activity, which sends the user home.
                EventBus.getDefault().post(new LoginSuccessEvent());
            }
        });
    }

    //统计
    private void umengStatics(boolean isWeChat) {
        // Skips statistics when no user is stored. The isWeChat flag picks the login-type label
        // sent with the user id.
        if (UserManager.getUser() == null) {
            return;
        }
        //登录ID
        StatisticsHelper.onLoginEvent("" + UserManager.getUser().getId(), !isWeChat ? "验证码登录" : "微信登录");
        StatisticsHelper.sendStatistics();
    }

    /**
     * Shows the progress dialog through iv_back.post, then asks ShareUtil for the profile of the
     * authorised platform. Each failure branch hides the dialog again.
     */
    private void getPlatformInfo(final SHARE_MEDIA thirdType) {
        iv_back.post(new Runnable() {
            @Override
            public void run() {
                showProcessDialog();
            }
        });
        ShareUtil.getInstance().getPlatformInfo(this, thirdType, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (data == null) {
                    makeToast("绑定失败");
                    hideProcessDialog();
                    return;
                }

                String unionId = null;
                String openId = null;
                String source = null;
                String nickName = null;
                String userImg = null;
                // WEIXIN uses unionid and openid with source "1", and stops if openid is empty. QQ
                // puts openid into unionId with source "2" and leaves openId null. SINA parses the
                // "result" JSON with source "3"; if parsing fails, its fields stay null and the
                // request still goes out.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    unionId = data.get("unionid");
                    openId = data.get("openid");
                    source = "1";
                    if (TextUtils.isEmpty(openId)) {
                        makeToast("授权失败");
                        hideProcessDialog();
                        return;
                    }
                    nickName = data.get("name");
                    userImg = data.get("iconurl");
                } else if (platform == SHARE_MEDIA.QQ) {
                    unionId = data.get("openid");
                    source = "2";
                    nickName = data.get("screen_name");
                } else if (platform == SHARE_MEDIA.SINA) {
                    source = "3";
                    JSONObject object;
                    try {
                        object = new JSONObject(data.get("result"));
                        nickName = object.getString("screen_name");
                        unionId = object.getString("idstr");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Any other platform reaches this call with every argument null.
                authLoginVerify(unionId, openId, source, nickName, userImg);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                makeToast("绑定失败");
                hideProcessDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                makeToast("绑定取消");
                hideProcessDialog();
            }
        });
    }


    /**
     * Step one of the third-party path. A completed OAuth with data leads to getPlatformInfo,
     * which in turn calls authLoginVerify.
     */
    private class ThirdPartyAuthListener implements UMAuthListener {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data == null) {
                makeToast("登录错误，请重试！");
            } else {
                getPlatformInfo(platform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            makeToast("登录错误");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            makeToast("取消三方登录");
        }
    }

    /**
     * Only tv_login_wechat is mapped to a platform, WEIXIN. The install check runs before the
     * OAuth request starts.
     */
    private void authLogin(View view) {
        SHARE_MEDIA thirdType = null;
        switch (view.getId()) {
            case R.id.tv_login_wechat:
                thirdType = SHARE_MEDIA.WEIXIN;
                break;
        }

        if (!ShareUtil.getInstance().isInstall(this, thirdType)) {
            makeToast("请先安装微信");
            return;
        }

        //第三方登录
        ShareUtil.getInstance().doOauthVerify(this, thirdType, new ThirdPartyAuthListener());
    }

    /**
     * isAuthing keeps a second platform callback from starting another thirdPartyLogin while one
     * is pending.
     */
    private void authLoginVerify(String unionId, String openId, String source, String nickName, String userImg) {
        if (isAuthing) {
            return;
        }
        isAuthing = true;

        UserApi.getInstance().thirdPartyLogin(unionId, openId, source, nickName, userImg, new HttpCallback<ResultObject>(this) {
            @Override
            public void onFailure(ErrorBean error) {
                isAuthing = false;
                hideProcessDialog();
                // For error code 400001, the union id, open id, source and nickname are handed to
                // BindMobileActivity. The avatar URL is not passed. Any other error shows the
                // server's message.
                if (error.getCode() == 400001) {
                    //未绑定
                    Bundle bundle = new Bundle();
                    bundle.putString("unionId", unionId);
                    bundle.putString("openId", openId);
                    bundle.putString("source", source);
                    bundle.putString("nickName", nickName);
                    gotoActivityWithBundle(BindMobileActivity.class, bundle);
                } else {
                    makeToast(error.getMsg());
                }
            }

            // Mirrors the code-login success path, but records the login as WeChat and saves
            // through the activity context.
            @Override
            public void onSuccess(ResultObject object) {
                isAuthing = false;
                makeToast("登录成功");
                UserManager.saveUser((UserBean) object.getData());
                CrashReport.setUserId(String.valueOf(UserManager.getUser().getId()));
                UserPrefs.saveUser(LoginWithVerifyCodeActivity.this, UserManager.getUser());
                //统计
                umengStatics(true);
                //登录成功
                LoginStateHelper.clearLoginState();
                EventBus.getDefault().post(new LoginSuccessEvent());

            }
        });
    }


    /**
     * Hands the result to ShareUtil so the OAuth SDK can finish its flow after returning from the
     * external app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * No threadMode is given, so EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(LoginSuccessEvent event) {
        AppManager.getInstance().gotoHome(this);
    }

    /**
     * Pairs with the register call in beforeInitView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * WeChat login success reported by the manager records statistics as a WeChat login and closes
     * this screen. It posts no LoginSuccessEvent here.
     */
    @Override
    public void onWechatLoginSucess() {
        //统计
        umengStatics(true);
        finish();
    }

    /**
     * Closes this screen when the manager reports that phone binding is needed.
     */
    @Override
    public void onBindPhone() {
        finish();
    }
}
