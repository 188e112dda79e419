/*
 * Bottom sheet that collects a four-digit verification code from a numeric keyboard, requests
 * codes for the user's mobile and submits a withdrawal. Key presses fill inputChars, and
 * setInputValues copies them into four boxes. When the fourth digit arrives, the listener's
 * onWithdraw gets the code, and the host is expected to pass it to walletWithdraw. getVerifyCode
 * and walletWithdraw share getTime, the time of the last fetched code: a recent code is reused,
 * while a finished withdrawal or most failures force a new request. isRequesting and isGetting
 * block overlapping network calls.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.UserService;
import com.veldelor.goods.httpService.UserWalletService;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.widget.MyNumKeyboardView;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.ResStringUtil;
import com.veldelor.goods.util.ScreenUtil;
import com.veldelor.goods.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WithdrawInputVerifyCodeDialog extends Dialog implements View.OnClickListener {

    private BaseActivity context;
    private ImageView iv_close;
    private TextView tv_verify_code_remind;
    private TextView tv_verify_code_poi_1;
    private TextView tv_verify_code_poi_2;
    private TextView tv_verify_code_poi_3;
    private TextView tv_verify_code_poi_4;
    private MyNumKeyboardView my_keyboard;
    /**
     * Digits typed so far, in order; it never grows past inputLength because onInput drops extra
     * keys.
     */
    private List<Character> inputChars = new ArrayList<>();
    private OnVerifyCodeListener onInputCompleteListener;
    /**
     * True while a withdrawal request is in flight; walletWithdraw returns early while it is set.
     */
    private boolean isRequesting = false;
    /**
     * Millis of the last successful code fetch; 0 means none, which always fails the reuse check
     * in getVerifyCode because the elapsed seconds are then huge.
     */
    private long getTime = 0l;
    /**
     * Set while a code request is outstanding, so repeated taps do not send a second request.
     */
    private boolean isGetting = false;
    private final static int inputLength = 4;
    private final static int maxSecond = 70;//最大间隔时间（秒）

    public WithdrawInputVerifyCodeDialog(BaseActivity context) {
        super(context, R.style.float_bottom_dialog_dim_style);
        this.context = context;
        setContentView(R.layout.dialog_withdraw_verify_code_layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtil.getScreenWidth(context);
        }
        // The back key and outside taps do not close the dialog; only the close icon dismisses it.
        setCancelable(false);
        initView();
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_verify_code_remind = (TextView) findViewById(R.id.tv_verify_code_remind);
        tv_verify_code_poi_1 = (TextView) findViewById(R.id.tv_verify_code_poi_1);
        tv_verify_code_poi_2 = (TextView) findViewById(R.id.tv_verify_code_poi_2);
        tv_verify_code_poi_3 = (TextView) findViewById(R.id.tv_verify_code_poi_3);
        tv_verify_code_poi_4 = (TextView) findViewById(R.id.tv_verify_code_poi_4);
        my_keyboard = (MyNumKeyboardView) findViewById(R.id.my_keyboard);

        my_keyboard.setOnKeyboardListener(new MyNumKeyboardView.KeyboardListener() {
            @Override
            public void onInput(char n) {
                // Keys past the fourth are ignored, so the completion callback fires once per full
                // entry until a delete frees a slot.
                if (DataUtil.getSize(inputChars) < inputLength) {
                    inputChars.add(n);
                    setInputValues();
                }
            }

            @Override
            public void onDelete() {
                if (!DataUtil.isEmpty(inputChars)) {
                    // Removes the last digit like a backspace; does nothing when the list is
                    // empty.
                    inputChars.remove(inputChars.size() - 1);
                    setInputValues();
                }
            }
        });

        if (AppConfig.user != null) {
            // Fills the remind text with the user's mobile passed through hideMobileMid; skipped
            // when AppConfig.user is null, which leaves the layout's text.
            String verifyCodeRemindStr = ResStringUtil.getResStr(getContext(), R.string.dialog_withdraw_verify_code_remind, StringUtil.hideMobileMid(AppConfig.user.getMobile()));
            tv_verify_code_remind.setText(verifyCodeRemindStr);
        }
    }

    /**
     * 根据当前的输入字符设置输入框的值
     */
    private void setInputValues() {
        // Each box shows its digit or is blanked, so the trailing box clears after a delete.
        // Example: typing 3 and 7, then deleting, gives boxes "3", "", "", "".
        int inputLen = DataUtil.getSize(inputChars);
        tv_verify_code_poi_1.setText(inputLen >= 1 ? "" + inputChars.get(0) : "");
        tv_verify_code_poi_2.setText(inputLen >= 2 ? "" + inputChars.get(1) : "");
        tv_verify_code_poi_3.setText(inputLen >= 3 ? "" + inputChars.get(2) : "");
        tv_verify_code_poi_4.setText(inputLen >= 4 ? "" + inputChars.get(3) : "");

        //若达到输入完成
        if (inputLen >= inputLength) {
            if (onInputCompleteListener != null) {
                // Joins the four digits in typed order, e.g. 1, 2, 3, 4 becomes "1234".
                String inputStr = inputChars.get(0) + "" + inputChars.get(1) + "" + inputChars.get(2) + "" + inputChars.get(3);
                if (onInputCompleteListener != null) {
                    onInputCompleteListener.onWithdraw(inputStr);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }

    }

    @Override
    public void show() {
        // Clears any earlier entry each time the dialog is shown, so a reopened dialog starts with
        // empty boxes.
        super.show();
        if (tv_verify_code_poi_1 != null) {
            inputChars.clear();
            setInputValues();
        }
    }

    public void walletWithdraw(String verificationCode, float withdrawFee, long walletCardId){
        // Silently ignores an empty code, a non-positive fee or card id, or a call while a
        // previous withdrawal is still pending.
        if(TextUtils.isEmpty(verificationCode)
                || withdrawFee<=0
                || walletCardId <=0
                || isRequesting){
            return;
        }
        isRequesting = true;
        context.showProcessDialogMode();
        UserWalletService.getInstance().walletWithdraw(verificationCode, withdrawFee, walletCardId, new BaseRequestListener<ResultObject>(context) {
            @Override
            public void success(ResultObject response) {
                // Resets getTime so the next getVerifyCode sends a new request instead of reusing
                // the code just spent.
                getTime = 0l;
                isRequesting = false;
                context.hideProcessDialog();
                context.makeToast("提现成功");
                if(onInputCompleteListener!=null){
                    onInputCompleteListener.onWithdrawSuccess(withdrawFee);
                }
            }

            @Override
            public void error(ErrorBean err) {
                // Any positive error code except 20004 also clears getTime and forces a new code
                // next time; with 20004 or a non-positive code the reuse window stays open.
                if(err.getCode()>0
                        && err.getCode() != 20004){
                    getTime = 0l;
                }
                isRequesting = false;
                context.hideProcessDialog();
                if(onInputCompleteListener!=null){
                    onInputCompleteListener.onWithdrawFail(err);
                }
            }
        });
    }

    public void getVerifyCode(){
        if(AppConfig.user != null){
            long time = System.currentTimeMillis();
            // Whole seconds since the last fetch; under maxSecond the earlier code counts as still
            // valid and only the success callback fires. Example: a code fetched at T and a call
            // at T+69.9s gives 69, so it is reused; at T+70s it gives 70, so a new request goes
            // out.
            if((time-getTime)/1000 < maxSecond){
                if(onInputCompleteListener!=null){
                    onInputCompleteListener.onGetVerifyCodeSuccess();
                }
                return;
            }
            if(isGetting)return;
            isGetting = true;
            context.showProcessDialogMode();
            UserService.getInstance().getVerifyCode(8, null, AppConfig.user.getMobile(), new BaseRequestListener<ResultObject>(context){
                @Override
                public void success(ResultObject response) {
                    // getTime is set only on success, so a failed request can be retried at once.
                    getTime = System.currentTimeMillis();
                    isGetting = false;
                    context.hideProcessDialog();
                    context.makeToast("获取验证码成功");

                    if(onInputCompleteListener!=null){
                        onInputCompleteListener.onGetVerifyCodeSuccess();
                    }
                }

                @Override
                public void error(ErrorBean err) {
                    isGetting = false;
                    context.hideProcessDialog();
                    context.makeToast("" + err.getMsg());
                }
            });
        }
    }


/** 自定义interface **/
    /**
     * 输入完毕监听器
     */
    public interface OnVerifyCodeListener {
        void onGetVerifyCodeSuccess();

        void onWithdraw(String verificationCode);

        void onWithdrawSuccess(float withdrawFee);

        void onWithdrawFail(ErrorBean err);
    }

    /**
     * 设置输入完毕监听器
     */
    public void setOnInputCompleteListener(OnVerifyCodeListener listener) {
        this.onInputCompleteListener = listener;
    }


}
