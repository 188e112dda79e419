/*
 * Signs a user in either with phone and password or through a WeChat, QQ or Sina Weibo
 * authorization, and on success stores the user and closes with RESULT_OK. The password path
 * checks the two fields and calls HttpClient.login. The third-party path runs from the authLogin
 * popup through itemsOnClick, which picks platform and type, into UMShareAPI's OAuth, whose
 * umAuthListener extracts openId and hands it to authLoginRest. An unbound third-party account is
 * sent to UserBindActivity_ and comes back through onResult. Every successful path ends in next(),
 * and mShareAPI must be set in init before any OAuth step runs.
 */
package com.veldelor.goods;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.bean.Event;
import com.veldelor.goods.bean.User;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.veldelor.goods.widget.SelectAuthPopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations generates LoginActivity_ from this class with the layout, views and handlers
 * wired in; callers start that subclass, as MainActivity does.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    private final String mPageName = "LoginActivity";

    /**
     * Request code for the bind screen started in authLoginRest; the same value routes its result
     * to onResult.
     */
    private final static int AUTH_LOGIN_REQUEST = 100;

    @ViewById
    EditText edPhone;
    @ViewById
    EditText edPassword;

    @ViewById
    Button btnLogin;

    @ViewById
    TextView tvRegister;

    @ViewById
    TextView tvRetrievePassword;

    @ViewById
    ImageView ivCancel;

    @ViewById
    View authLogin;

    /**
     * Runs once the injected views exist; mShareAPI stays null until here, and both itemsOnClick
     * and onActivityResult call it.
     */
    @AfterViews
    void init() {
        mShareAPI = UMShareAPI.get(this);

        edPhone.requestFocus();
    }

    /**
     * The keyboard action on the phone field only moves focus to the password field; it doesn't
     * submit.
     */
    @EditorAction(R.id.edPhone)
    void onEditorActionsOnEdPhone() {
        edPhone.clearFocus();
        edPassword.requestFocus();
    }

    /**
     * The keyboard action on the password field hides the soft keyboard and focuses the login
     * button without starting a login.
     */
    @EditorAction(R.id.edPassword)
    void onEditorActionsOnEdPassword(TextView v, int actionId, KeyEvent event) {
        edPassword.clearFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        btnLogin.requestFocus();
    }

    /**
     * Closing reports RESULT_CANCELED so a caller started for result can tell it from a completed
     * login.
     */
    @Click
    void ivCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Click
    void btnLogin() {
        loigin();
    }

    @Click
    void tvRetrievePassword() {
        ResetPasswordActivity_.intent(this).start();
    }

    @Click
    void tvRegister() {
        RegisterActivity_.intent(this).start();
    }

    /**
     * Builds a new popup on each click and keeps it in authLoginWindow so itemsOnClick can dismiss
     * it; it is shown at the bottom centre of the window holding btnLogin.
     */
    @Click
    void authLogin() {
        authLoginWindow = new SelectAuthPopupWindow(LoginActivity.this, itemsOnClick);
        //显示窗口
        authLoginWindow.showAtLocation((View) LoginActivity.this.findViewById(R.id.btnLogin),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    SelectAuthPopupWindow authLoginWindow;
    /**
     * Handles a popup choice by recording type and platform, for example QQ gives type "2" and
     * SHARE_MEDIA.QQ. WeChat and QQ are accepted only when their client is installed, Weibo
     * always; platform is reset first so a missing client or any other view id ends in the toast
     * instead of OAuth.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        SHARE_MEDIA platform = null;

        public void onClick(View v) {
            authLoginWindow.dismiss();
            platform = null;
            switch (v.getId()) {
                case R.id.wxLogin:
                    if (mShareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.WEIXIN)) {
                        type = "1";
                        platform = SHARE_MEDIA.WEIXIN;
                    }
                    break;
                case R.id.qqLogin:
                    if (mShareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.QQ)) {
                        type = "2";
                        platform = SHARE_MEDIA.QQ;
                    }
                    break;
                case R.id.wbLogin:
                    type = "3";
                    platform = SHARE_MEDIA.SINA;
                    break;

                default:
                    break;
            }
            if (platform == null) {
                showMiddleToast("该设备没有安装客户端，请更换登录方式！");
            } else {
                mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
            }
        }
    };

    /**
     * openId and type are written by itemsOnClick and the OAuth callback, then read by
     * authLoginRest and passed on to the bind screen, so they always hold the latest attempt.
     */
    private UMShareAPI mShareAPI = null;
    private String openId = "";
    private String type = "";
    /**
     * Receives the OAuth result. onComplete chooses the id key by type: "1" reads unionid, "2"
     * openid, "3" uid, then calls authLoginRest; a null map or an error shows a retry toast, while
     * start and cancel do nothing.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            if (data == null) {
                showMiddleToast("登录错误，请重试！");
            } else {
                if (type == "1") {
                    openId = data.get("unionid");
                } else if (type == "2") {
                    openId = data.get("openid");
                } else if (type == "3") {
                    openId = data.get("uid");
                }
                authLoginRest();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showMiddleToast("登录错误，请重试！");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Page and session tracking are paired: onPageStart and onResume here, onPageEnd and onPause
     * in onPause, all under mPageName.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    /**
     * Both fields are trimmed, so whitespace-only input counts as empty; the phone is checked
     * before the password and only the first missing one is reported.
     */
    private void loigin() {
        String phone = edPhone.getText().toString().trim();
        String password = edPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMiddleToast(R.string.hint_phone);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showMiddleToast(R.string.hint_password);
            return;
        }

        // The progress bar is hidden in both callbacks; a null user on success just hides it and
        // leaves the screen open without a message.
        showProgressBar(true, R.string.dialog_login);
        HttpClient.login(Utils.getDeviceId(LoginActivity.this), phone, password, new HttpClient.IMessageResponse<User>() {
            @Override
            public void onData(User data) {
                showProgressBar(false);
                if (data != null) {
                    MobclickAgent.onProfileSignIn(data.phone);

                    MyApplication.sUser = data;
                    next();
                }
            }

            @Override
            public void onError(String code, String msg) {
                showProgressBar(false);
                // Only the code picks the message shown; msg is not used.
                showErrorMsgMiddle(code);
            }
        });
    }

    /**
     * Unlike loigin, no progress bar is shown. On success the sign-in is tagged by type, e.g.
     * "authlogin_2" for QQ.
     */
    private void authLoginRest() {
        HttpClient.authLogin(Utils.getDeviceId(this), openId, type, new HttpClient.IMessageResponse<User>() {
            @Override
            public void onData(User data) {
                MobclickAgent.onProfileSignIn("authlogin_"+type, data.phone);
                MyApplication.sUser = data;
                next();
            }

            @Override
            public void onError(String code, String msg) {
                // 第三方账号尚未绑定，跳转绑定页面
                if (code.equals("400001")) {
                    UserBindActivity_.intent(LoginActivity.this).mOpenId(openId).mType(type).startForResult(AUTH_LOGIN_REQUEST);
                } else {
                    showErrorMsgMiddle(code);
                }
            }
        });
    }

    /**
     * Every activity result is also passed to mShareAPI, which the UMShareAPI OAuth flow needs to
     * deliver its outcome to umAuthListener; the bind screen's result still reaches onResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only RESULT_OK from the bind screen finishes the login; any other code leaves this screen
     * open.
     */
    @OnActivityResult(AUTH_LOGIN_REQUEST)
    void onResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            next();
        }
    }

    /**
     * Common end of every successful login: saves MyApplication.sUser, posts LOGIN_EVENT, then
     * returns RESULT_OK. It reads the static user, so that field must already be set.
     */
    void next() {
        UserManager.saveAccount(this, MyApplication.sUser);
        Utils.postEvent(Event.LOGIN_EVENT);
        setResult(RESULT_OK);
        finish();
    }

}
