/*
 * Lets a signed-in user change their password. On view setup it loads the stored account and sends
 * the user back to login when there is none, and the confirm button checks the three fields before
 * calling the server with the device id and user id. Analytics page start and end are recorded in
 * onResume and onPause under one fixed page name, so each visit is paired.
 */
package com.veldelor.goods.fragment;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.User;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_user_password)
public class UserPasswordFragment extends BaseFragment {
    /**
     * The same string is passed to onPageStart and onPageEnd, so both calls refer to the same
     * page.
     */
    private final String mPageName = "UserPasswordFragment";

    @ViewById
    EditText etCurrent;

    @ViewById
    Button btnConfirm;

    @ViewById
    EditText etPassword;

    @ViewById
    EditText etRepeat;

    /**
     * Set in init from the saved account; btnConfirm reads its id, so init must have run before a
     * click.
     */
    User user;

    @AfterViews
    void init() {
        this.user = UserManager.loadAccount(getActivity());
        // Only an id of 0 together with an empty token counts as no logged-in account; a nonzero
        // id or any token skips the relogin.
        if (user.id == 0 && user.token.isEmpty()) {
            showMiddleToast(R.string.dialog_relogin);
            reLogin();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Click
    void btnConfirm() {
        // Each field is trimmed, so input of only spaces counts as empty below.
        String old = etCurrent.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String repeat = etRepeat.getText().toString().trim();
        // The checks stop at the first empty field, and the repeat value is sent as is, without
        // being compared with the new password here.
        if (TextUtils.isEmpty(old)) {
            showMiddleToast(R.string.hint_phone);
        } else if (TextUtils.isEmpty(password)) {
            showMiddleToast(R.string.hint_password);
        } else if (TextUtils.isEmpty(repeat)) {
            showMiddleToast(R.string.hint_password);
        } else {
            showProgressBar(R.string.dialog_sell);
            HttpClient.changePassword(Utils.getDeviceId(getActivity()), String.valueOf(user.id), old, password, repeat, new HttpClient.IMessageResponse<User>() {
                @Override
                public void onData(User result) {
                    // Success only hides the progress bar; the saved account is not changed here.
                    showProgressBar(false);
                }

                @Override
                public void onError(String code, String message) {
                    showProgressBar(false);
                    // The raw code is passed on to be shown as a message, and code 999999 also
                    // forces a new login.
                    UserPasswordFragment.this.showErrorMsgMiddle(code);
                    if ("999999".equals(code)) {
                        reLogin();
                    }
                }
            });
        }
    }

}
