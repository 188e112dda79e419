/*
 * Runs the second step of password recovery: it reads the phone number handed over by the first
 * step, checks the new password and its repeat locally, and sends both to the server with that
 * number. An isResetting flag drops repeat taps while the request is in flight, and a successful
 * reset closes the screen.
 */
package com.veldelor.goods.ui.activity;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.util.PhoneValidator;

import api.ApiClient;

/**
 * 忘记密码
 */
public class ForgetPwdStepTwoActivity extends BaseSlideActivity {

    private ImageView imgBack;
    private EditText newPwdInput;
    private EditText resetPwdInput;
    private TextView complete;

    /**
     * Phone number from the first step's bundle under the key "mobile"; it stays null when no
     * bundle is passed.
     */
    private String mobile;

    @Override
    public int getLayoutId() {
        return R.layout.forget_pwd_step_two_activity;
    }

    @Override
    public void initView() {
        imgBack = findView(R.id.imgBack, ImageView.class);
        imgBack.setOnClickListener(this);

        newPwdInput = findView(R.id.newPwdInput, EditText.class);
        resetPwdInput = findView(R.id.resetPwdInput, EditText.class);
        complete = findView(R.id.complete, TextView.class);
        complete.setOnClickListener(this);

        // The key read here must match the one step one writes.
        BaseBundle bundle = getParam();
        if (bundle != null) {
            mobile = bundle.getString("mobile");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack: {
                AppManager.getInstance().finishActivity(this);
                break;
            }
            case R.id.complete: {
                resetPwd();
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * True while a reset request is pending; both callbacks clear it, so a failed attempt can be
     * retried.
     */
    private boolean isResetting = false;

    /**
     * The checks run in order: empty password, password format, empty repeat, then equality. The
     * first failure shows its message and stops. For example, a valid password with a different
     * repeat passes the first three checks and stops at the mismatch message.
     */
    private void resetPwd() {
        if (isResetting) {
            return;
        }
        String newPwd = newPwdInput.getText().toString();
        if (TextUtils.isEmpty(newPwd)) {
            makeToast("密码不能为空");
            return;
        }

        if (!PhoneValidator.isPassword(newPwd)) {
            makeToast("密码不合法, 大于6位,小于18位");
            return;
        }

        String reNewPwd = resetPwdInput.getText().toString();
        if (TextUtils.isEmpty(reNewPwd)) {
            makeToast("重复密码不能为空");
            return;
        }

        // The repeat gets no separate format check, since it must equal a password that has
        // already passed one.
        if (!TextUtils.equals(newPwd, reNewPwd)) {
            makeToast("两次密码不一样");
            return;
        }

        isResetting = true;
        showProcessDialog();
        // Both the password and its repeat are sent, even though they are equal by this point.
        ApiClient.getInstance().resetPassword(mobile, newPwd, reNewPwd,
                new HttpCallback<ResultObject>(this) {
                    @Override
                    public void success(ResultObject returnData) {
                        isResetting = false;
                        hideProcessDialog();
                        makeToast("密码修改成功");
                        // The screen closes only on success; on error the form stays filled for
                        // another try.
                        AppManager.getInstance().finishActivity(ForgetPwdStepTwoActivity.this);
                    }

                    @Override
                    public void error(ErrorBean errorData) {
                        isResetting = false;
                        hideProcessDialog();
                        makeToast(errorData.getMsg());
                    }
                }
        );
    }
}
