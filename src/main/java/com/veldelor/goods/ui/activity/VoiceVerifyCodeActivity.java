/*
 * Asks the server to deliver a verification code by voice call, using the mobile number and type
 * from the launch bundle. The requesting flag allows only one request at a time. Success shows a
 * toast and closes the screen, and an error shows the server's message and allows another try.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.service.ConversionApi;
import com.veldelor.goods.util.PhoneValidator;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;

/**
 * 语音验证码
 */
public class VoiceVerifyCodeActivity extends BaseActivity{

    private TextView getVoiceCodeText, cancelText;

    private String mobile;
    /**
     * Stays 0 when the bundle is missing or has no "type" key.
     */
    private int type;

    /**
     * True from the moment a request is sent until its success or error callback runs.
     */
    private boolean requesting = false;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        Bundle bundle = getParam();
        if(bundle != null){
            mobile = bundle.getString("mobile");
            type = bundle.getInt("type");
        }
    }

    @Override
    public void initView() {
        getVoiceCodeText = findView(R.id.tv_get_voice_code, TextView.class);
        cancelText = findView(R.id.tv_cancel, TextView.class);

        getVoiceCodeText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_get_voice_code) {
            requestVoiceCode();

        } else if (i == R.id.tv_cancel) {
            AppManager.getInstance().finishActivity(this);

        }
    }

    private void requestVoiceCode(){
        // A second tap while a request is still pending is ignored, so only one call goes out.
        if(requesting) return;
        // A missing bundle leaves mobile null. It must pass PhoneValidator before any request is
        // sent.
        if(!PhoneValidator.isValid(mobile)) {
            makeToast("参数错误");
            return;
        }
        // Set before sending so a quick double tap cannot send a second request.
        requesting = true;
        showProcessDialog();
        ConversionApi.getInstance().getVoiceVerifyCode(type, mobile, new HttpCallback(this){
            @Override
            public void onSuccess(Object resultObject) {
                handleResult((ResultObject)resultObject);
            }

            public void handleResult(ResultObject resultObject) {
                // Reset before the activity is finished.
                requesting = false;
                VoiceVerifyCodeActivity.this.hideProcessDialog();
                VoiceVerifyCodeActivity.this.makeToast("获取验证码成功");
                AppManager.getInstance().finishActivity(VoiceVerifyCodeActivity.this);
            }

            @Override
            public void onError(ErrorBean error) {
                // Cleared on error so the user can tap again.
                requesting = false;
                VoiceVerifyCodeActivity.this.hideProcessDialog();
                VoiceVerifyCodeActivity.this.makeToast(error.getMsg());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_verify_code_layout;
    }
}
