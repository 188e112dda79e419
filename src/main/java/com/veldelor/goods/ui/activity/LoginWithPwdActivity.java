/*
 * Runs a phone-number-and-password login screen that can also hand off to WeChat login, one-key
 * login, verification-code login or a "can't log in" dialog. initView wires the clicks and keeps
 * the login button enabled only while both input fields hold text. login() checks the input
 * locally and requires the agreement checkbox before it calls UserApi. On success it stores the
 * user in UserManager, CrashReport and UserPrefs, records statistics and posts a
 * LoginSuccessEvent. This activity receives that event itself and finishes, so it must stay
 * registered on EventBus from beforeInitView until onDestroy.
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
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.AppSession;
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
 * Implements LoginResultListener so the WeChat manager created in initView can report its outcome
 * through onBindPhone and onWechatLoginSucess, and both of those close this screen.
 */
public class LoginWithPwdActivity extends BaseSlideActivity  implements LoginResultListener {
    private ImageView iv_back;
    private AuthEditText et_mobile;
    private AuthEditText et_pwd;
    private TextView login;
    private ImageView tv_login_wechat;
    private TextView tv_oenkey_login;
    private TextView tv_login_with_verify_code;
    private TextView tv_cant_login;
    /**
     * Read from the launch bundle. It decides whether the one-key login entry is shown, and it is
     * passed on whenever this screen opens LoginWithVerifyCodeActivity.
     */
    private boolean isFromOther;
    /**
     * Prefill value for the mobile field. It defaults to empty, so initView skips the prefill when
     * the bundle has no "name".
     */
    private String name = "";
    /**
     * Both empty flags are written only by the text-change listeners in initView, and the login
     * button is enabled only when both are false.
     */
    private boolean mobileIsEmpty;
    private boolean pwdIsEmpty;
    /**
     * Re-entry guard for login(). It is set just before the request and cleared in both callbacks,
     * so taps while a request is in flight do nothing.
     */
    private boolean isLogining = false;
    /**
     * Plays the same role as isLogining for authLoginVerify, and both of its callbacks reset it.
     */
    private boolean isAuthing = false; //第三方授权
    private WeChatOneKeyLoginManager mWeChatOnKeyLoingManager;

    private CheckBox cb_xy_select;
    private TextView tv_privacy_protocol;

    @Override
    public void beforeInitView() {
        // getParam() can be null, so it is checked before each read. Without a bundle, isFromOther
        // is false and name stays empty.
        isFromOther = getParam() != null && getParam().getBoolean("isFromOther");
        if (getParam() != null) {
            name = getParam().getString("name", "");
        }
        // Registration lets onEventMainThread close this screen on any LoginSuccessEvent.
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_pwd;
    }

    @Override
    public void initView() {
        // The activity is passed twice: once as the context and once as the LoginResultListener
        // that receives the WeChat outcome.
        mWeChatOnKeyLoingManager = new WeChatOneKeyLoginManager(this,this);

        iv_back = findView(R.id.iv_back, ImageView.class);
        et_mobile = findView(R.id.et_mobile);
        if (!TextUtils.isEmpty(name)) {
            et_mobile.setInputString(name);
        }
        et_pwd = findView(R.id.et_pwd);
        cb_xy_select = findView(R.id.cb_xy_select);
        login = findView(R.id.login, TextView.class);
        tv_login_wechat = findView(R.id.tv_login_wechat);
        tv_oenkey_login = findView(R.id.tv_oenkey_login);
        tv_login_with_verify_code = findView(R.id.tv_login_with_verify_code);
        tv_cant_login = findView(R.id.tv_cant_login);
        tv_privacy_protocol = findView(R.id.tv_privacy_protocol);
        iv_back.setOnClickListener(this);
        login.setOnClickListener(this);
        tv_login_wechat.setOnClickListener(this);
        tv_oenkey_login.setOnClickListener(this);
        tv_login_with_verify_code.setOnClickListener(this);
        tv_cant_login.setOnClickListener(this);
        // login() removes spaces before validating, so this limit also counts any spaces the field
        // holds.
        et_mobile.setMaxLength(13);
        et_mobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        PrivacyProtocolHelper privacyProtocolHelper=new PrivacyProtocolHelper();
        privacyProtocolHelper.setup(this, tv_privacy_protocol, PrivacyProtocolHelper.loginProtocols());
        // One-key login is offered only when the caller set isFromOther in the bundle.
        tv_oenkey_login.setVisibility(isFromOther ? View.VISIBLE : View.GONE);

        boolean isWeChatEnabled = AppSession.INSTANCE.isWeChatLoginEnabled();
        tv_login_wechat.setVisibility( isWeChatEnabled? View.VISIBLE : View.GONE);

        // Each listener records only its own field's state and then recomputes the button from
        // both flags. For example, a non-empty mobile with an empty password leaves login
        // disabled.
        et_mobile.setOnTextChangeListener(new AuthEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(boolean isEmpty) {
                mobileIsEmpty = isEmpty;
                login.setEnabled(!mobileIsEmpty && !pwdIsEmpty);
            }
        });
        et_pwd.setOnTextChangeListener(new AuthEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(boolean isEmpty) {
                pwdIsEmpty = isEmpty;
                login.setEnabled(!mobileIsEmpty && !pwdIsEmpty);
            }
        });
    }

    /**
     * The annotation sets no thread mode, so EventBus uses its default and delivers on the posting
     * thread, whatever the method name says.
     */
    @Subscribe
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        // This also fires for the events this activity posts after its own successful logins,
        // which is how a successful login closes the screen.
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected boolean isCodeSetScreen() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.login:
                login();
                break;
            case R.id.tv_login_wechat:
                //微信登录
                authLogin(v);
                break;
            case R.id.tv_oenkey_login:
                //免密登录
                LoginStateHelper.prepareOneKeyLogin();
                LoginStateHelper.startOneKeyLogin(false);
                break;
            case R.id.tv_login_with_verify_code:
                //跳转到验证码登录
                String mobile = et_mobile.getEditText().getText().toString();
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(mobile)) {
                    bundle.putString("name", mobile);
                }
                bundle.putBoolean("isFromOther", isFromOther);
                gotoActivityWithBundle(LoginWithVerifyCodeActivity.class, bundle);
                overridePendingTransition(0, 0);
                break;
            case R.id.tv_cant_login:
                opencantLoginDialog();
                break;
        }
    }

    private void opencantLoginDialog() {
        CantLoginDialog cantLoginDialog = new CantLoginDialog(LoginWithPwdActivity.this);
        cantLoginDialog.show();
    }

    /**
     * Returns early when no user is stored, so callers must set the user before calling it. The
     * flag only chooses which sign-in label is recorded.
     */
    private void umengStatics(boolean isLoginByWeChat) {
        if (UserManager.getUser() == null) {
            return;
        }
        StatisticsHelper.onProfileSignIn(UserManager.getUser().getId() + "", isLoginByWeChat ? "微信登录" : "密码登录");
        StatisticsHelper.trackLogin();
    }

    /**
     * With the agreement unchecked, it shows the dialog. Agreeing ticks the box and calls
     * authLogin again, so the second pass goes straight to startWeChatLogin.
     */
    private void authLogin(View v) {
        if (!cb_xy_select.isChecked()) {
            mWeChatOnKeyLoingManager.showAgreementDialog(new LoginCheckCallback() {
                @Override
                public void onAgreed() {
                    cb_xy_select.setChecked(true);
                    authLogin(null);
                }
            });
        } else {
            mWeChatOnKeyLoingManager.startWeChatLogin();
        }
    }

    private void getPlatformInfo(final SHARE_MEDIA share_media) {
        showProcessDialog();
        ShareUtil.getInstance().getPlatformInfo(this, share_media, new UMAuthListener() {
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
                String source = null;
                String openId = null;
                String unionId = null;
                String nickName = null;
                String headImgUrl = null;
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    unionId = map.get("unionid");
                    openId = map.get("openid");
                    if (TextUtils.isEmpty(openId)) {
                        makeToast("授权失败");
                        return;
                    }
                    nickName = map.get("name");
                    headImgUrl = map.get("iconurl");
                    source = "1";
                } else if (share_media == SHARE_MEDIA.QQ) {
                    unionId = map.get("openid");
                    nickName = map.get("screen_name");
                    source = "2";
                } else if (share_media == SHARE_MEDIA.SINA) {
                    try {
                        JSONObject json = new JSONObject(map.get("result"));
                        nickName = json.getString("screen_name");
                        unionId = json.getString("idstr");
                        source = "3";
                    } catch (JSONException e) {
                        e.printStackTrace();
                        source = "3";
                    }
                }
                authLoginVerify(unionId, openId, source, nickName, headImgUrl);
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

    private void authLoginVerify(String unionId,
                                 String openId,
                                 String source,
                                 String nickName,
                                 String headImg) {

        // Drops repeated calls until the current third-party request has answered.
        if (isAuthing) {
            return;
        }
        isAuthing = true;
        UserApi.getInstance().thirdPartyLogin(unionId, openId, source, nickName, headImg, new HttpCallback<ResultObject>(this) {
            @Override
            public void onError(ErrorBean error) {
                isAuthing = false;
                hideProcessDialog();
                // Code 400001 opens BindMobileActivity with the third-party identity and nickname.
                // Any other error only shows the server message.
                if (error.getCode() == 400001) {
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

            @Override
            public void onSuccess(ResultObject bean) {
                isAuthing = false;
                hideProcessDialog();
                makeToast("登录成功");
                // Assumes the response data is a UserBean. setUser must run before the getUser
                // calls on the following lines.
                UserBean user = (UserBean) bean.getData();
                UserManager.setUser(user);
                CrashReport.setUserId(String.valueOf(UserManager.getUser().getId()));
                UserPrefs.saveUser(LoginWithPwdActivity.this, UserManager.getUser());
                LoginStateHelper.onLoginSuccess();
                umengStatics(true);
                EventBus.getDefault().post(new LoginSuccessEvent());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to ShareUtil so the third-party SDK can finish an auth flow
        // that returns through this activity.
        ShareUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void login() {
        if (isLogining) {
            return;
        }
        // Spaces are removed before validation, so "139 1234 5678" is checked as "13912345678".
        String mobile = et_mobile.getInputString().replaceAll(" ", "");
        if (TextUtils.isEmpty(mobile)) {
            makeToast("请填写手机号");
            return;
        }
        if (!PhoneValidator.isMobile(mobile)) {
            makeToast("你输入的手机号有误");
            return;
        }
        // Only the blank check trims. The length checks and the request use the raw string, so "
        // " is rejected as empty, a 3-character or 16-character password gets the generic error,
        // and lengths 4 to 15 pass.
        String pwd = et_pwd.getInputString();
        if (TextUtils.isEmpty(pwd.trim())) {
            makeToast("请输入密码");
            return;
        }
        if (pwd.length() < 4) {
            makeToast("手机号或密码错误");
            return;
        }
        if (pwd.length() > 15) {
            makeToast("手机号或密码错误");
            return;
        }
        // The agreement is checked last, after all field checks pass. Agreeing ticks the box and
        // re-runs login(), which validates the current field contents again before sending.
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
        // The flag and the progress dialog are set only after every check has passed, so early
        // returns never leave them set.
        isLogining = true;
        showProcessDialog();
        UserApi.getInstance().loginWithPassword(mobile, pwd, new HttpCallback<ResultObject>(this) {
            @Override
            public void onError(ErrorBean error) {
                isLogining = false;
                hideProcessDialog();
                // Code 200002 shows a prompt whose verification-code option opens that screen
                // without the typed mobile and finishes this one. Any other error shows the server
                // message.
                if (error.getCode() == 200002) {
                    showCommonRemind("账号不存在", null, "重试", null, "验证码登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isFromOther", isFromOther);
                            gotoActivityWithBundle(LoginWithVerifyCodeActivity.class, bundle);
                            ActivityStack.getInstance().finishActivity(LoginWithPwdActivity.this);
                        }
                    });
                } else {
                    makeToast(error.getMsg());
                }
            }

            @Override
            public void onSuccess(ResultObject bean) {
                isLogining = false;
                hideProcessDialog();
                makeToast("登录成功");
                UserBean user = (UserBean) bean.getData();
                UserManager.setUser(user);
                CrashReport.setUserId(String.valueOf(UserManager.getUser().getId()));
                // This follows the same success sequence as authLoginVerify, but it records a
                // password sign-in and saves through the application context.
                UserPrefs.saveUser(getApplicationContext(), UserManager.getUser());
                LoginStateHelper.onLoginSuccess();
                umengStatics(false);
                EventBus.getDefault().post(new LoginSuccessEvent());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in beforeInitView, so no events reach the activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBindPhone() {
        // When the WeChat manager needs a phone binding, this screen just closes without recording
        // any sign-in statistics.
        finish();
    }

    @Override
    public void onWechatLoginSucess() {
        // Records a WeChat sign-in first, which is skipped if UserManager holds no user, and then
        // closes the screen.
        umengStatics(true);
        finish();
    }
}
