/*
 * Runs the first step of password recovery: the user enters a phone number, requests an SMS code,
 * then submits that code to the server for verification. A message-driven countdown shares the
 * seconds and total fields with getVerifyCode, which refuses new requests until the countdown has
 * run back to total. The isGetting and isVerifying flags drop repeat taps while a request is in
 * flight, and each callback clears its flag and hides the progress dialog. A successful
 * verification opens the second step with the phone number in a bundle and then closes this
 * screen.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.util.PhoneValidator;

import api.ApiClient;

/**
 * 忘记密码
 */
public class ForgetPwdStepOneActivity extends BaseSlideActivity {

    private ImageView imgBack;
    private EditText mobileNumberInput;
    private EditText verifyCodeInput;
    private TextView sendVerifyCode;
    private TextView nextStep;

    /**
     * True from the moment an SMS request is sent until its callback runs; repeat taps on the send
     * button return early in the meantime.
     */
    private boolean isGetting = false;
    /**
     * Seconds left in the resend countdown; it equals total only when no countdown is running,
     * which is how getVerifyCode tells the two states apart.
     */
    private int seconds = 60;
    private int total = 60;
    /**
     * Each message shows the remaining seconds, decrements them and schedules the next message one
     * second later. Starting from 60, the first message shows 60 and leaves 59, so the label reads
     * 60 down to 1. The message that finds 0 restores the button label and resets seconds to
     * total, ending the chain.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (seconds == 0) {
                sendVerifyCode.setText(R.string.get_verify_code);
                seconds = total;
                return;
            }

            if (sendVerifyCode != null) {
                sendVerifyCode.setText(seconds + "秒重新获取");
            }
            seconds--;
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.forget_pwd_step_one_activity;
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown messages so the self-rescheduling chain stops and no label
        // update runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initView() {
        imgBack = findView(R.id.imgBack, ImageView.class);
        imgBack.setOnClickListener(this);

        mobileNumberInput = findView(R.id.mobileNumberInput, EditText.class);
        verifyCodeInput = findView(R.id.verifyCodeInput, EditText.class);
        sendVerifyCode = findView(R.id.sendVerifyCode, TextView.class);
        nextStep = findView(R.id.nextStep, TextView.class);

        sendVerifyCode.setOnClickListener(this);
        nextStep.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack: {
                AppManager.getInstance().finishActivity(this);
                break;
            }
            case R.id.sendVerifyCode: {
                getVerifyCode();
                break;
            }
            case R.id.nextStep: {
                next();
                break;
            }
        }
        // Reports every click to the analytics helper after the action has run, whichever view was
        // tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void getVerifyCode() {
        if (isGetting) {
            return;
        }

        // Any value other than total means a countdown started by an earlier successful request is
        // still running.
        if (seconds != total) {
            makeToast("验证码获取太频繁");
            return;
        }

        String phNumber = mobileNumberInput.getText().toString();
        if (TextUtils.isEmpty(phNumber)) {
            makeToast("请输入手机号");
            return;
        }

        if (!PhoneValidator.isMobile(phNumber)) {
            makeToast("手机号有误");
            return;
        }

        // Set before the request so a second tap during the network call is ignored; both
        // callbacks reset it.
        isGetting = true;
        showProcessDialog();
        ApiClient.getInstance().sendSmsCode(5,
                AppGlobals.sourceKey, phNumber, new HttpCallback<ResultObject>(this) {
                    @Override
                    public void success(ResultObject returnData) {
                        isGetting = false;
                        hideProcessDialog();
                        makeToast("获取验证码成功");
                        // Starts the countdown only after the server accepts the request, so a
                        // failed send leaves the button free to retry at once.
                        mHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void error(ErrorBean errorData) {
                        isGetting = false;
                        hideProcessDialog();
                        makeToast(errorData.getMsg());
                    }
                }
        );

    }

/**
 * 是否正在校验验证码
 */
    private boolean isVerifying = false;

    /**
     * Checks the phone number the same way as getVerifyCode, then checks the code is present and
     * well formed, and only then asks the server to verify it. Only the number, not the code, is
     * handed on to the next step.
     */
    private void next() {
        if (isVerifying) {
            return;
        }

        final String phNumber = mobileNumberInput.getText().toString();
        if (TextUtils.isEmpty(phNumber)) {
            makeToast("请输入手机号");
            return;
        }

        if (!PhoneValidator.isMobile(phNumber)) {
            makeToast("手机号有误");
            return;
        }

        String code = verifyCodeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            makeToast("请输入验证码");
            return;
        }

        if (!PhoneValidator.isVerifyCode(code)) {
            makeToast("验证码错误");
            return;
        }

        isVerifying = true;
        showProcessDialog();
        ApiClient.getInstance().verifyCode(phNumber, code,
                new HttpCallback<ResultObject>(this) {
                    @Override
                    public void success(ResultObject returnData) {
                        isVerifying = false;
                        hideProcessDialog();
                        Bundle bundle = new Bundle();
                        // Step two reads the number back under this same key, so the two must stay
                        // in sync.
                        bundle.putString("mobile", phNumber);
                        gotoActivityWithBundle(ForgetPwdStepTwoActivity.class, bundle);
                        // Closes this screen once step two has been launched.
                        AppManager.getInstance().finishActivity(ForgetPwdStepOneActivity.this);
                    }

                    @Override
                    public void error(ErrorBean errorData) {
                        isVerifying = false;
                        hideProcessDialog();
                        makeToast(errorData.getMsg());
                    }
                }
        );

    }

}
