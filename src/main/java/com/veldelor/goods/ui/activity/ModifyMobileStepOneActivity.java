/*
 * Step one of changing the phone number: it verifies the current number of the logged-in user. The
 * mobile field is read-only and only displays that number, while every request reads the number
 * from UserSession. Requesting a code sends code type 46. Checking the code, when it succeeds,
 * opens ModifyMobileStepTwoActivity with the number and finishes this page.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.UserSession;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.widget.login.AuthEditText;
import com.veldelor.goods.ui.widget.login.VerifyCodeButton;
import com.veldelor.goods.util.BankCardUtil;
import com.veldelor.goods.util.PhoneValidator;

import api.ApiService;

/**
 * 验证当前手机号
 */
public class ModifyMobileStepOneActivity extends BaseSlideActivity {
    private ImageView iv_header_left;
    private AuthEditText et_mobile, et_verify_code;
    private VerifyCodeButton btn_get_code;
    private TextView btn_next;

    /**
     * The two emptiness flags are shared by both text listeners, so the next button is enabled
     * only when both fields have text. isGetting and isVerifying block repeat requests while one
     * is in flight, and both callbacks of each request clear them.
     */
    private boolean mobileIsEmpty = true, verifyIsEmpty = true, isGetting = false, isVerifying = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_mobile_step_one;
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        iv_header_left.setOnClickListener(this);
        et_mobile = (AuthEditText) findView(R.id.et_mobile);
        et_verify_code = (AuthEditText) findView(R.id.et_verify_code);
        btn_get_code = (VerifyCodeButton) findView(R.id.btn_get_code);
        btn_next = findView(R.id.btn_next, TextView.class);
        btn_next.setOnClickListener(this);

        et_mobile.setMaxLength(13);
        et_verify_code.setMaxLength(4);
        et_mobile.setOnTextChangeListener(new AuthEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(boolean isEmpty) {
                mobileIsEmpty = isEmpty;
                btn_next.setEnabled(!mobileIsEmpty && !verifyIsEmpty);
                // The get-code button accepts taps only while the mobile field is non-empty.
                btn_get_code.setIsClickSend(!isEmpty);
            }
        });
        et_verify_code.setOnTextChangeListener(new AuthEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(boolean isEmpty) {
                verifyIsEmpty = isEmpty;
                btn_next.setEnabled(!mobileIsEmpty && !verifyIsEmpty);
            }
        });

        // Runs after the listeners are attached, so any text-change event raised when the number
        // is prefilled updates the flags and the get-code button.
        setMode();

        btn_get_code.setOnVerifyCodeListener(new VerifyCodeButton.OnVerifyCodeListener() {
            @Override
            public void onVerifyCodeRequested() {
                getVerifyCode();
            }
        });
    }

    /**
     * 设置页面模式为修改手机号
     */
    private void setMode() {
        et_mobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The field only displays the formatted number; the user cannot change which number is
        // verified here.
        et_mobile.setEditEnable(false);

        if (UserSession.getCurrentUser() != null) {
            et_mobile.setInputString(BankCardUtil.formatMobile(UserSession.getCurrentUser().getMobile()));
            et_mobile.setPhoneCode(UserSession.getCurrentUser().getDialingCode());
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_header_left) {
            ActivityStack.getInstance().finishActivity(this);
        } else if (viewId == R.id.btn_next) {
            next();
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        if (isGetting) {
            return;
        }

        String mobile = "";
        // Reads the raw number from the session rather than the displayed, formatted text. If no
        // user is logged in it stays empty and the "输入手机号" toast is shown.
        if (UserSession.getCurrentUser() != null) {
            mobile = UserSession.getCurrentUser().getMobile();
        }

        if (TextUtils.isEmpty(mobile)) {
            makeToast("输入手机号");
            return;
        } else if (!PhoneValidator.isValidMobile(mobile)) {
            makeToast("你输入的手机号有误");
            return;
        }

        isGetting = true;
        showProcessDialog();
        // Code type 46 is sent here, while step two sends 47. The dialing code is turned into a
        // string by concatenating it with "".
        ApiService.getInstance().sendVerifyCode(46, UserSession.getUserId(), mobile, et_mobile.getPhoneCode() + "", new HttpCallback<ResultObject>(this) {
            @Override
            public void onError(ErrorBean error) {
                isGetting = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void onSuccess(ResultObject result) {
                isGetting = false;
                hideProcessDialog();
                makeToast("验证码已发送");
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button ready to retry.
                btn_get_code.startCountdown();
            }
        });
    }

    /**
     * 下一步
     */
    private void next() {
        if (isVerifying) {
            return;
        }

        String mobile = "";
        if (UserSession.getCurrentUser() != null) {
            mobile = UserSession.getCurrentUser().getMobile();
        }

        if (TextUtils.isEmpty(mobile)) {
            makeToast("输入手机号");
            return;
        } else if (!PhoneValidator.isValidMobile(mobile)) {
            makeToast("你输入的手机号有误");
            return;
        }

        String verifyCode = et_verify_code.getInputString();
        if (TextUtils.isEmpty(verifyCode)) {
            makeToast("请输入验证码");
            return;
        } else if (!PhoneValidator.isValidVerifyCode(verifyCode)) {
            makeToast("你输入的验证码有误");
            return;
        }

        isVerifying = true;
        showProcessDialog();
        // mobile is reassigned above and so is not effectively final. This final copy lets the
        // anonymous callback capture it.
        final String finalMobile = mobile;
        ApiService.getInstance().checkVerifyCode(mobile, et_mobile.getPhoneCode() + "", verifyCode, new HttpCallback<ResultObject>(this) {
            @Override
            public void onError(ErrorBean error) {
                isVerifying = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void onSuccess(ResultObject result) {
                isVerifying = false;
                hideProcessDialog();
                Bundle bundle = new Bundle();
                bundle.putString("mobile", finalMobile);
                // Passes the verified number under the "mobile" key. Finishing this page
                // afterwards keeps it out of the back stack.
                gotoActivityWithBundle(ModifyMobileStepTwoActivity.class, bundle);
                ActivityStack.getInstance().finishActivity(ModifyMobileStepOneActivity.this);
            }
        });
    }
}
