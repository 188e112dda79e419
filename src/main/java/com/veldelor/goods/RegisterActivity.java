/*
 * Registers a new account by phone number, SMS-style verification code and a password entered
 * twice. Tapping tvValid requests a code through HttpClient.validPhone, and on success starts a
 * WeakRefHander whose callback is this activity's handleMessage. Each call to handleMessage shows
 * the remaining seconds until the counter reaches zero and re-enables the button. btnLogin
 * validates all fields locally, then calls HttpClient.register. On success it stores the returned
 * User in MyApplication.sUser, and next() persists it, posts a login event and finishes with
 * RESULT_OK.
 */
package com.veldelor.goods;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.bean.Event;
import com.veldelor.goods.bean.User;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.common.WeakRefHander;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements Handler.Callback {
    @ViewById
    Toolbar toolbar;

    @ViewById
    EditText etPhone;

    @ViewById
    EditText etValidCode;

    @ViewById
    EditText etPassword;

    @ViewById
    EditText etConfirm;

    @ViewById
    TextView tvValid;

    @ViewById
    Button btnLogin;

    @ViewById
    TextView tvAgreement;

    /**
     * Name reported to MobclickAgent as paired page start and end events in onResume and onPause.
     */
    private final String mPageName = "RegisterActivity";

    /**
     * Created in init with this activity as its callback; started after a code is sent and stopped
     * by handleMessage when the countdown ends.
     */
    WeakRefHander mWeakRefHandler;

    private static final int TIME_UPDATE = 1000;

    /**
     * Passed unchanged as the first argument of every HttpClient.validPhone call; nothing here
     * reassigns it.
     */
    private String key = "2";

    /**
     * Seconds left before another code may be requested; handleMessage restores it to 60 once it
     * reaches zero, so each countdown starts full.
     */
    private int time = 60;

    /**
     * Countdown tick: the label shows the current value and then the counter drops by one, so the
     * first tick shows 60 and the 61st tick finds 0, restores the request label and red
     * background, stops the handler and reports false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean result = true;
        tvValid.setText(time + getString(R.string.second));
        if (time == 0) {
            tvValid.setText(R.string.valid_text);
            tvValid.setBackgroundResource(R.drawable.btn_red_icon);
            tvValid.setEnabled(true);
            mWeakRefHandler.stop();
            time = 60;
            result = false;
        } else {
            time--;
        }
        return result;
    }

    @AfterViews
    void init() {
        mWeakRefHandler = new WeakRefHander(this, TIME_UPDATE);
        toolbar.setNavigationIcon(R.drawable.btn_return);
        setSupportActionBar(toolbar);
        // Title is blanked so the toolbar shows only its navigation icon and layout content.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        etPhone.requestFocus();
    }

    /**
     * IME action on the phone field moves focus straight to the code field.
     */
    @EditorAction(R.id.etPhone)
    void onEditorActionsOnEtPhone() {
        etPhone.clearFocus();
        etValidCode.requestFocus();
    }

    /**
     * IME action on the password field moves focus to the confirmation field.
     */
    @EditorAction(R.id.etPassword)
    void onEditorActionsOnEtPassword() {
        etPassword.clearFocus();
        etConfirm.requestFocus();
    }

    @EditorAction(R.id.etConfirm)
    void onEditorActionsOnEtConfirm(TextView v, int actionId, KeyEvent event) {
        etConfirm.clearFocus();
        // The last field hides the soft keyboard and parks focus on the submit button instead of
        // advancing to another input.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        btnLogin.requestFocus();
    }

    @Click
    void tvValid() {
        // Only emptiness after trimming is checked here; any further phone validation is left to
        // the server's error code.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMiddleToast(R.string.hint_phone);
        } else {
            valid(phone);
        }
    }

    @Click
    void btnLogin() {
        register();
    }

    @Click
    void tvAgreement() {
        WebViewActivity_.intent(this).mUrl("http://m2.shop.example/help/agreement").mTitle("用户协议").mType(1)
                .start();
    }

    /**
     * Requests a verification code for the phone. The button is disabled while the request runs;
     * success starts the countdown, and on error it is enabled again for another try.
     */
    void valid(String phone) {
        // Disabled before the request so repeated taps cannot send a second request while one is
        // pending.
        tvValid.setEnabled(false);
        HttpClient.validPhone(key, Utils.getDeviceId(this), phone, new HttpClient.IMessageResponse<Void>() {

            @Override
            public void onData(Void data) {
                showProgressBar(false);
                tvValid.setBackgroundResource(R.drawable.btn_gray_icon);
                tvValid.setEnabled(false);
                // The button stays disabled and gray until handleMessage re-enables it at the end
                // of the countdown.
                mWeakRefHandler.start();
            }

            @Override
            public void onError(String errorCode, String error) {
                showProgressBar(false);
                tvValid.setEnabled(true);
                showErrorMsgMiddle(errorCode);
            }
        });
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    /**
     * Checks fields in a fixed order and shows a toast only for the first failure; lengths are
     * measured after trimming and must be 6 to 16 inclusive, so "abc12" (5) fails and a
     * 16-character password passes.
     */
    private void register() {
        String phone = etPhone.getText().toString().trim();
        String validCode = etValidCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String confirm = etConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMiddleToast(R.string.hint_phone);
        } else if (TextUtils.isEmpty(validCode)) {
            showMiddleToast(R.string.hint_valid_code);
        } else if (TextUtils.isEmpty(password)) {
            showMiddleToast(R.string.hint_password);
        } else if (password.length() < 6 || password.length() > 16) {
            showMiddleToast(R.string.hint_password_length);
        } else if (TextUtils.isEmpty(confirm)) {
            showMiddleToast(R.string.hint_re_password);
        } else if (confirm.length() < 6 || confirm.length() > 16) {
            showMiddleToast(R.string.hint_re_password_length);
        } else if (!password.equals(confirm)) {
            showMiddleToast(R.string.hint_password_diff);
        } else {
            showProgressBar(true, R.string.dialog_register);
            // The confirmation is sent along with the password even though both were already
            // compared equal above.
            HttpClient.register(Utils.getDeviceId(this), phone, password, confirm, validCode,
                    new HttpClient.IMessageResponse<User>() {

                        @Override
                        public void onData(User data) {
                            showProgressBar(false);
                            MobclickAgent.onProfileSignIn(data.phone);
                            // Must be assigned before next(), because next() reads
                            // MyApplication.sUser to save the account.
                            MyApplication.sUser = data;
                            next();
                        }

                        @Override
                        public void onError(String errorCode, String error) {
                            showProgressBar(false);
                            showErrorMsgMiddle(errorCode);
                        }
                    });
        }
    }

    /**
     * Persists the signed-in user, broadcasts Event.LOGIN_EVENT, and returns RESULT_OK to the
     * caller before closing.
     */
    void next() {
        UserManager.saveAccount(this, MyApplication.sUser);
        Utils.postEvent(Event.LOGIN_EVENT);
        setResult(RESULT_OK);
        finish();
    }
}
