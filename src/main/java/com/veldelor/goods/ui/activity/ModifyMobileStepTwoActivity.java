/*
 * Step two of changing the phone number: the user types a new number and requests a code for it
 * with code type 47. A number equal to the current one is rejected at that point. Completing sends
 * the new number and code to changeMobile. When that succeeds, the session user's mobile is
 * updated, a MobileChangedEvent is posted and the page finishes.
 */
package com.veldelor.goods.ui.activity;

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
import com.veldelor.goods.util.PhoneValidator;

import api.ApiService;

import org.greenrobot.eventbus.EventBus;

import event.MobileChangedEvent;

/**
 * 输入新手机号
 */
public class ModifyMobileStepTwoActivity extends BaseSlideActivity {
    private ImageView iv_header_left;
    private AuthEditText et_mobile, et_verify_code;
    private VerifyCodeButton btn_get_code;
    private TextView btn_complete;

    /**
     * Same pattern as step one. The emptiness flags gate the complete button, and isGetting and
     * isVerifying stop overlapping requests until a callback clears them.
     */
    private boolean mobileIsEmpty = true, verifyIsEmpty = true, isGetting = false, isVerifying = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_mobile_step_two;
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        iv_header_left.setOnClickListener(this);
        et_mobile = (AuthEditText) findView(R.id.et_mobile);
        et_verify_code = (AuthEditText) findView(R.id.et_verify_code);
        btn_get_code = (VerifyCodeButton) findView(R.id.btn_get_code);

        et_mobile.setMaxLength(13);
        et_verify_code.setMaxLength(4);
        btn_complete = findView(R.id.btn_complete, TextView.class);
        btn_complete.setOnClickListener(this);
        et_mobile.setOnTextChangeListener(new AuthEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(boolean isEmpty) {
                mobileIsEmpty = isEmpty;
                // The get-code button follows only the mobile field; the complete button needs
                // both fields non-empty.
                btn_get_code.setIsClickSend(!isEmpty);
                btn_complete.setEnabled(!mobileIsEmpty && !verifyIsEmpty);
            }
        });
        et_verify_code.setOnTextChangeListener(new AuthEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(boolean isEmpty) {
                verifyIsEmpty = isEmpty;
                btn_complete.setEnabled(!mobileIsEmpty && !verifyIsEmpty);
            }
        });

        btn_get_code.setOnVerifyCodeListener(new VerifyCodeButton.OnVerifyCodeListener() {
            @Override
            public void onVerifyCodeRequested() {
                getVerifyCode();
            }
        });

        // Only the dialing code is prefilled; the number field starts empty for the new number.
        if (UserSession.getCurrentUser() != null) {
            et_mobile.setPhoneCode(UserSession.getCurrentUser().getDialingCode());
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_header_left) {
            ActivityStack.getInstance().finishActivity(this);
        } else if (viewId == R.id.btn_complete) {
            complete();
        }
    }

    /**
     * 完成
     */
    private void complete() {
        if (isVerifying) {
            return;
        }

        // Strips spaces before validating, so the input "139 1234 5678" is checked and sent as
        // "13912345678".
        final String newMobile = et_mobile.getInputString().replaceAll(" ", "");
        if (TextUtils.isEmpty(newMobile)) {
            makeToast("请输入新手机号");
            return;
        } else if (!PhoneValidator.isValidMobile(newMobile)) {
            makeToast("你输入的手机号有误");
            return;
        }

        final String verifyCode = et_verify_code.getInputString();
        if (TextUtils.isEmpty(verifyCode)) {
            makeToast("请输入验证码");
            return;
        } else if (!PhoneValidator.isValidVerifyCode(verifyCode)) {
            makeToast("你输入的验证码有误");
            return;
        }

        isVerifying = true;
        showProcessDialog();
        // The dialing code in the field is sent with the new number and the code the user typed.
        ApiService.getInstance().changeMobile(newMobile, et_mobile.getPhoneCode() + "", verifyCode, new HttpCallback<ResultObject>(this) {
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
                makeToast("手机号修改成功");
                // The local session copy changes only after the server confirms. Subscribers to
                // MobileChangedEvent can then reread it.
                UserSession.getCurrentUser().setMobile(newMobile);
                EventBus.getDefault().post(new MobileChangedEvent());
                ActivityStack.getInstance().finishActivity(ModifyMobileStepTwoActivity.this);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        if (isGetting) {
            return;
        }

        // Strips spaces in the same way as complete(), so the number that gets the code matches
        // the number later submitted.
        String mobile = et_mobile.getInputString().replaceAll(" ", "");
        if (TextUtils.isEmpty(mobile)) {
            makeToast("请输入新手机号");
            return;
        } else if (!PhoneValidator.isValidMobile(mobile)) {
            makeToast("你输入的手机号有误");
            return;
        }else if (TextUtils.equals(mobile,UserSession.getCurrentUser().getMobile())){
            makeToast("与原手机号相同");
            return;
        }

        isGetting = true;
        showProcessDialog();
        ApiService.getInstance().sendVerifyCode(47, UserSession.getUserId(), mobile, et_mobile.getPhoneCode() + "", new HttpCallback<ResultObject>(this) {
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
                // As in step one, the countdown starts only after a successful send.
                btn_get_code.startCountdown();
            }
        });
    }
}
