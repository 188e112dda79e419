/*
 * Binds a mobile number to an account whose identity fields (source, unionId, openId, nickName and
 * avatar) arrive in the launch bundle. The user first requests an SMS code with getVerifyCode. The
 * next button then runs goToNext, which checks the code with the server and hands off to
 * bindMobile. Each of the three requests has its own busy flag that blocks a repeat tap until its
 * callback clears it. A successful bind stores the returned user and posts LoginSuccessEvent, and
 * this activity subscribes to that event too, so the same event closes the screen.
 */
package com.veldelor.goods.ui.activity;

import android.os.BaseBundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.StatisticsHelper;
import com.veldelor.goods.app.UserManager;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.widget.login.AuthEditText;
import com.veldelor.goods.ui.widget.login.VerifyCodeButton;
import com.veldelor.goods.util.PhoneValidator;

import event.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import eventbus.EventBus2;
import network.UserApi;

public class BindMobileActivity extends BaseSlideActivity {
    private ImageView iv_back;
    private AuthEditText et_mobile;
    private AuthEditText et_verify_code;
    private VerifyCodeButton btn_get_code;
    private TextView btn_next;

    /**
     * Busy flags, one per request. Each is set before its call and cleared in both callbacks, so a
     * second tap while a request is pending does nothing.
     */
    private boolean isGetting = false;
    private boolean isChecking = false;
    private boolean isBinding = false;

    /**
     * Identity values copied from the launch bundle and passed unchanged to bindMobile; they stay
     * null when no bundle is given.
     */
    private String source;
    private String unionId;
    private String openId;
    private String nickName;
    private String avatar;

    @Override
    public void beforeInitView() {
        // Registration here is paired with unregister in onDestroy, and it must be in place before
        // bindMobile posts LoginSuccessEvent, or the screen would not close itself.
        EventBus.getDefault().register(this);
        BaseBundle bundle = getParam();
        if(bundle != null){
            source = bundle.getString("source");
            unionId = bundle.getString("unionId");
            openId = bundle.getString("openId");
            nickName = bundle.getString("nickName");
            avatar = bundle.getString("avatar");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    public void initView() {
        iv_back = findView(R.id.iv_back, ImageView.class);
        et_mobile = (AuthEditText) findView(R.id.et_mobile);
        et_verify_code = (AuthEditText) findView(R.id.et_verify_code);
        btn_get_code = (VerifyCodeButton) findView(R.id.btn_get_code);
        btn_next = findView(R.id.btn_next, TextView.class);

        iv_back.setOnClickListener(this);
        // The number is later read with spaces stripped, so this 13-character cap counts any typed
        // spaces along with the digits.
        et_mobile.setMaxLength(13);
        et_mobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Four characters, the same field goToNext later tests with isVerifyCode.
        et_verify_code.setMaxLength(4);
        btn_get_code.setOnVerifyCodeListener(new VerifyCodeButton.OnVerifyCodeListener() {
            @Override
            public void onVerifyCodeRequested() {
                getVerifyCode();
            }
        });

        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityStack.getInstance().finishActivity(BindMobileActivity.this);
                break;
            case R.id.btn_next: {
                goToNext();
                break;
            }
        }
    }

    // ====================================================================获取验证码===================================================================

    private void getVerifyCode() {
        // A tap while a code request is pending is ignored; otherwise the number must be present
        // and pass isMobileNumber before anything is sent, and each failure is shown as a toast.
        if (isGetting) {
            return;
        }
        final String mobile = et_mobile.getInputString().replaceAll(" ", "");
        if (TextUtils.isEmpty(mobile)) {
            makeToast("请输入手机号");
            return;
        }
        if (!PhoneValidator.isMobileNumber(mobile)) {
            makeToast("手机号格式错误");
            return;
        }
        isGetting = true;
        showProcessDialog();
        UserApi.getInstance().sendVerifyCode(6, UserManager.getToken(), mobile, new HttpCallback<ResultObject>(this) {
                    @Override
                    public void onError(ErrorBean errorBean) {
                        isGetting = false;
                        hideProcessDialog();
                        makeToast(errorBean.getMsg());
                    }

                    @Override
                    public void onSuccess(ResultObject data) {
                        isGetting = false;
                        hideProcessDialog();
                        makeToast("获取验证码成功");
                        // The countdown starts only after the server accepts the request; on error
                        // the button stays usable for another try.
                        btn_get_code.startCountdown();
                    }
                });
    }

    // ====================================================================检查验证码===================================================================

    private void goToNext() {
        if (isChecking) {
            return;
        }
        final String mobile = et_mobile.getInputString().replaceAll(" ", "");
        if (TextUtils.isEmpty(mobile)) {
            makeToast("请输入手机号");
            return;
        }
        if (!PhoneValidator.isMobileNumber(mobile)) {
            makeToast("手机号格式错误");
            return;
        }
        // The code is read as typed, without the space stripping applied to the mobile number.
        final String verifyCode = et_verify_code.getInputString();
        if (TextUtils.isEmpty(verifyCode)) {
            makeToast("请输入验证码");
            return;
        }
        if (!PhoneValidator.isVerifyCode(verifyCode)) {
            makeToast("你输入的验证码有误");
            return;
        }
        isChecking = true;
        showProcessDialog();
        UserApi.getInstance().checkVerifyCode(mobile, verifyCode, new HttpCallback<ResultObject>(this) {
                    @Override
                    public void onError(ErrorBean errorBean) {
                        // isChecking is cleared before bindMobile runs, since binding is guarded
                        // by its own isBinding flag.
                        isChecking = false;
                        hideProcessDialog();
                        // Error code 200003 is handled the same as success and continues to
                        // binding; every other error only shows the server message.
                        if(errorBean.getCode() == 200003){
                            bindMobile(mobile,verifyCode);
                        } else {
                            makeToast(errorBean.getMsg());
                        }
                    }

                    @Override
                    public void onSuccess(ResultObject data) {
                        isChecking = false;
                        hideProcessDialog();
                        bindMobile(mobile,verifyCode);
                    }
                });
    }

    // ====================================================================绑定手机号===================================================================

    private void bindMobile(String mobile, String verifyCode) {
        // Reached only from goToNext's callbacks, with the mobile and code that were just checked.
        if (isBinding) {
            return;
        }
        isBinding = true;
        showProcessDialog();
        // The seventh argument is always an empty string; the rest are the bundle fields plus the
        // checked mobile and code.
        UserApi.getInstance().bindMobile(unionId,openId,source,mobile,nickName,verifyCode,"",avatar,
                new HttpCallback<ResultObject>(this) {
                    @Override
                    public void onError(ErrorBean errorBean) {
                        isBinding = false;
                        hideProcessDialog();
                        makeToast(errorBean.getMsg());
                    }

                    @Override
                    public void onSuccess(ResultObject data) {
                        hideProcessDialog();
                        isBinding = false;
                        makeToast("绑定成功");
                        // The payload is cast to UserBean, kept in memory and then persisted
                        // before statistics and events run, so umengStatics and any
                        // LoginSuccessEvent subscriber see the new user.
                        UserManager.setUser((UserBean) data.getData());
                        UserPrefs.saveUser(BindMobileActivity.this, UserManager.getUser());
                        umengStatics();
                        // This activity receives this event itself in onEventMainThread and
                        // finishes; the second bus then notifies the "bind_photo_sucess" channel
                        // with a null payload.
                        EventBus.getDefault().post(new LoginSuccessEvent());
                        EventBus2.with("bind_photo_sucess").post(null);
                    }
                });
    }

    private void umengStatics() {
        // Statistics are skipped when the bind response carried no user; otherwise the user id is
        // recorded as a string with a fixed login label, followed by the bind event.
        if (UserManager.getUser() == null) {
            return;
        }
        StatisticsHelper.onLogin("" + UserManager.getUser().getId(), "微信登录");
        StatisticsHelper.onBindMobile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(LoginSuccessEvent event) {
        ActivityStack.getInstance().finishActivity(BindMobileActivity.this);
    }
}
