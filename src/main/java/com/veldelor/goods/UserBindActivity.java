package com.veldelor.goods;

import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.veldelor.goods.bean.User;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Binds a third-party account (mOpenId from platform mType) that is not bound yet to the user's
 * phone/password account. On success the user is kept in MyApplication.sUser and the screen
 * finishes with RESULT_OK, so the login screen completes the login.
 */
@EActivity(R.layout.activity_user_bind)
public class UserBindActivity extends BaseActivity {
    private final String mPageName = "UserBindActivity";

    @Extra
    String mOpenId;
    @Extra
    String mType;

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText etPhone;
    @ViewById
    EditText etPassword;

    @AfterViews
    void init() {
        toolbar.setNavigationIcon(R.drawable.btn_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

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

    @Click
    void btnBind() {
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMiddleToast(R.string.hint_phone);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showMiddleToast(R.string.hint_password);
            return;
        }
        showProgressBar(true, R.string.dialog_login);
        HttpClient.authBind(Utils.getDeviceId(this), mOpenId, mType, phone, password, new HttpClient.IMessageResponse<User>() {
            @Override
            public void onData(User data) {
                showProgressBar(false);
                if (data != null) {
                    MyApplication.sUser = data;
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(String code, String msg) {
                showProgressBar(false);
                showErrorMsgMiddle(code);
            }
        });
    }
}
