/*
 * The last step of phone registration. It takes the mobile number and verify code passed in from
 * the previous page, checks the typed password, and sends all three to ApiClient.register. It also
 * offers third-party login: authLogin starts platform authorization through ShareHelper,
 * ThirdPartyAuthListener then calls getPlatformInfo to fetch the user profile, and getPlatformInfo
 * maps the platform's fields and calls authLoginVerify to log in on the server. Both success paths
 * store the returned user in AppGlobals and AppPreferences, post RoomRefreshEvent and record
 * analytics through umengStatics. Because the page subscribes to RoomRefreshEvent itself, its own
 * post is what closes it.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppPreferences;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.util.PhoneValidator;
import com.veldelor.goods.util.PasswordInputFilter;
import com.veldelor.goods.util.ShareHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import event.RoomRefreshEvent;

import java.util.Map;

import api.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSetPasswordActivity extends BaseSlideActivity {
    private ImageView imgBack;
    private EditText pwdInput;
    private CheckBox pwdDisplayControl;
    private TextView register;
    private TextView protocol;
    private LinearLayout weChatLogin;
    private String mobileNum;
    private String verifyCode;

    /**
     * Switches the password field between readable text and masked text when the checkbox is
     * toggled.
     */
    private CompoundButton.OnCheckedChangeListener pwdDisplayOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The text length is saved before the transformation method is swapped and restored
            // afterwards with setSelection, so the cursor stays at the end of the text after the
            // swap.
            int index = pwdInput.getText().length();
            pwdInput.setTransformationMethod(isChecked ?
                    HideReturnsTransformationMethod.getInstance() :
                    PasswordTransformationMethod.getInstance());
            pwdInput.setSelection(index);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
    };
    /**
     * True from the moment a register request is sent until either of its callbacks runs.
     * register() ignores taps while this flag is set.
     */
    private boolean isRegistering = false;


    @Override
    public int getLayoutId() {
        return R.layout.acitivity_register_set_password;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // The page registers here and unregisters in onDestroy. The two calls must stay paired,
        // otherwise EventBus keeps a reference to a destroyed page.
        EventBus.getDefault().register(this);
        // If no params were passed, mobileNum and verifyCode stay null, and register() then
        // returns at its first check.
        if (getParam() != null) {
            mobileNum = getParam().getString("mobileNum", "");
            verifyCode = getParam().getString("verifyCode", "");
        }
    }

    @Override
    public void initView() {
        imgBack = findView(R.id.imgBack,ImageView.class);
        pwdInput = findView(R.id.pwdInput, EditText.class);
        // Typed characters pass through PasswordInputFilter before they reach the field. The
        // length limits are checked separately in register().
        pwdInput.setFilters(new InputFilter[]{new PasswordInputFilter(getApplicationContext())});
        pwdDisplayControl = findView(R.id.pwdDisplayControl, CheckBox.class);
        register = findView(R.id.register, TextView.class);
        protocol = findView(R.id.protocol, TextView.class);
        protocol.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        weChatLogin = findView(R.id.weiXinLogin, LinearLayout.class);

        imgBack.setOnClickListener(this);
        register.setOnClickListener(this);
        protocol.setOnClickListener(this);
        weChatLogin.setOnClickListener(this);
        pwdDisplayControl.setOnCheckedChangeListener(pwdDisplayOnCheckedChangeListener);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weiXinLogin:
                authLogin(view);
                break;
            case R.id.register:
                register();
                break;
            case R.id.imgBack:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.protocol:
                gotoWeb(AppConfig.user_agreement_url,"");
                break;
        }
        // Tracking runs for every click after its action has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs for any RoomRefreshEvent, including the one this page posts after a successful register
     * or third-party login, and that is how the page closes on success.
     */
    @Subscribe
    public void onEventMainThread(RoomRefreshEvent event) {
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * 第三方授权登录
     */
    private boolean isAuthing = false;

    /**
     * isAuthing keeps a second profile callback from starting another login while one is in
     * flight, and both callbacks clear it. The progress dialog shown in getPlatformInfo is hidden
     * here, in either callback.
     */
    private void authLoginVerify(final String unionId, final String openId, final String source, final String nickName, final String faceUrl) {
        if (isAuthing) return;
        isAuthing = true;
        ApiClient.getInstance().thirdPartyLogin(unionId, openId, source, nickName, faceUrl, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                isAuthing = false;
                hideProcessDialog();
                // Server code 400001 leads to BindMobileActivity with unionId, openId, source and
                // nickName, but not faceUrl. Any other code only shows the server's message.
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
            public void success(ResultObject result) {
                isAuthing = false;
                hideProcessDialog();
                makeToast("登录成功");
                // The data is cast to UserBean and saved before RoomRefreshEvent is posted, so the
                // stored user is in place by the time subscribers react.
                AppGlobals.user = (UserBean) result.getData();
                AppPreferences.saveUser(RegisterSetPasswordActivity.this, AppGlobals.user);
                EventBus.getDefault().post(new RoomRefreshEvent());
                // Passing false records this as a login only, labelled as a WeChat login, and
                // skips the register event.
                umengStatics(false);
            }
        });
    }

    private void authLogin(View v) {
        // Only the weiXinLogin view is mapped to a platform in the switch.
        SHARE_MEDIA share_media = null;
        switch (v.getId()) {
            case R.id.weiXinLogin:
                share_media = SHARE_MEDIA.WEIXIN;
                break;
        }
        // Returns without any message if the platform's app is not installed.
        if (!ShareHelper.getInstance().isPlatformInstalled(this, share_media)) {
            return;
        }
        ShareHelper.getInstance().authorize(this, share_media, new ThirdPartyAuthListener());
    }


    private class ThirdPartyAuthListener implements UMAuthListener {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A completed authorization only grants access. The user's profile is fetched next, in
            // getPlatformInfo.
            if (null == data) {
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

    private void getPlatformInfo(final SHARE_MEDIA platform) {
        // The dialog stays up until one of the callbacks below or authLoginVerify hides it.
        showProcessDialog();
        ShareHelper.getInstance().getUserInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (null == data) {
                    makeToast("绑定失败");
                    hideProcessDialog();
                } else {
                    // Each platform fills different fields, and anything a platform does not
                    // supply stays null. WEIXIN supplies unionid, openid, name and iconurl with
                    // source "1". QQ uses its openid as unionId with source "2". SINA parses the
                    // JSON in "result" for screen_name and idstr with source "3"; if parsing
                    // throws, those two stay null and the request is still sent.
                    String unionId = null, openId = null, nickName = null, faceUrl = null, source = null;
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        unionId = data.get("unionid");
                        openId = data.get("openid");
                        // An openid is required for WEIXIN. If it is empty, the method returns
                        // before authLoginVerify is called.
                        if (TextUtils.isEmpty(openId)) {
                            makeToast("授权失败");
                            return;
                        }
                        nickName = data.get("name");
                        faceUrl = data.get("iconurl");
                        source = "1";
                    } else if (platform == SHARE_MEDIA.QQ) {
                        unionId = data.get("openid");
                        nickName = data.get("screen_name");
                        source = "2";
                    } else if (platform == SHARE_MEDIA.SINA) {
                        try {
                            JSONObject json = new JSONObject(data.get("result"));
                            nickName = json.getString("screen_name");
                            unionId = json.getString("idstr");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        source = "3";
                    }
                    //验证
                    authLoginVerify(unionId, openId, source, nickName, faceUrl);
                }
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

    private void register() {
        // These early returns, and the two checks on the passed-in values below, leave the page
        // without showing any message.
        if (isRegistering) return;
        if (TextUtils.isEmpty(mobileNum)) {
            return;
        }
        if (!PhoneValidator.isValid(verifyCode)) {
            return;
        }

        String pwd = pwdInput.getText().toString();
        // Input made only of spaces is refused, but the length checks and the request use the
        // untrimmed text. For example, "ab " has 3 characters and fails the minimum of 4, while
        // "ab c" has 4 characters and is sent with its space.
        if (TextUtils.isEmpty(pwd.trim())) {
            makeToast("请输入密码");
            return;
        } else if (pwd.length() < 4) {
            makeToast("密码至少4个字符");
            return;
        } else if (pwd.length() > 15) {
            makeToast("密码最多15个字符");
            return;
        }
        // The flag is set only after every check has passed, so a rejected password leaves
        // register() open for the next tap.
        isRegistering = true;
        showProcessDialog();
        ApiClient.getInstance().register(mobileNum, verifyCode, pwd, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                isRegistering = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject result) {
                isRegistering = false;
                hideProcessDialog();
                makeToast("注册成功");
                AppGlobals.user = (UserBean) result.getData();
                AppPreferences.saveUser(getApplicationContext(), AppGlobals.user);
                EventBus.getDefault().post(new RoomRefreshEvent());
                // Passing true records a register event and then a login event, labelled as
                // verify-code registration and login.
                umengStatics(true);
            }
        });

    }


    /**
     * 埋友盟统计
     */
    private void umengStatics(boolean isVerifyCodeReg) {
        // Nothing is tracked if no user is stored in AppGlobals.
        if (AppGlobals.user == null) return;
        if (isVerifyCodeReg) {
            // The numeric id is joined with an empty string to pass it to the tracker as a String.
            AppTracker.trackRegister(AppGlobals.user.getMobile(), AppGlobals.user.getId() + "", "验证码注册");
        }
        AppTracker.trackLogin(AppGlobals.user.getId() + "", isVerifyCodeReg ? "验证码登录" : "微信登录");
        // The user profile update runs after the login has been tracked, on both the register path
        // and the third-party path.
        AppTracker.updateUserProfile();
    }
}
