/*
 * Collects a new password and its confirmation for the phone number passed in as the mobile
 * argument, checks both locally, and sends them with the device id to the reset endpoint. On
 * success the stored account is signed out, a logout event is posted, an analytics profile
 * sign-off is recorded and the hosting activity is finished, so the user has to log in again with
 * the new password.
 */
package com.veldelor.goods.fragment;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.Event;
import com.veldelor.goods.bean.User;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_reset)
public class ResetFragment extends BaseFragment {
    @ViewById
    EditText etPassword;
    @ViewById
    EditText etConfirm;
    @ViewById
    Button btnFinish;

    /**
     * Filled from the fragment arguments by the generated builder; ResetPasswordFragment sets it
     * to the verified, trimmed phone number.
     */
    @FragmentArg
    String mobile;

    private final String mPageName = "ResetFragment";

    @Click
    void btnFinish() {
        reset();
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

    void reset() {
        // Both fields are trimmed before checking, so leading or trailing spaces neither count
        // toward the length nor get sent.
        String password = etPassword.getText().toString().trim();
        String confirm = etConfirm.getText().toString().trim();
        // Checks run in order and only the first failure is shown; for example a 5-character
        // password stops at the length hint before the confirmation is looked at. Lengths 6
        // through 16 inclusive pass.
        if (TextUtils.isEmpty(password)) {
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
            showProgressBar(R.string.dialog_verify);
            HttpClient.resetPassword(Utils.getDeviceId(getActivity()), mobile, password, confirm, new HttpClient.IMessageResponse<User>() {

                @Override
                public void onData(User data) {
                    showProgressBar(false);
                    showMiddleToast("重置成功，请重新登录！");
                    // The account is cleared locally and the logout event lets other subscribers
                    // react before this activity closes.
                    UserManager.loginOut(getActivity());
                    Utils.postEvent(Event.LOGOUT_EVENT);
                    MobclickAgent.onProfileSignOff();
                    getActivity().finish();
                }

                @Override
                public void onError(String code, String message) {
                    showProgressBar(false);
                    showErrorMsgMiddle(code);
                }
            });
        }
    }
}
