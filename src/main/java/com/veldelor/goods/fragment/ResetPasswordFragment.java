/*
 * First step of a password reset: the user requests a verification code for a phone number, then
 * submits the phone and code for server verification. Requesting a code disables the code button
 * and, on success, starts a 60-tick countdown driven by a main-thread Handler that re-enables the
 * button at zero. After verification succeeds, next() swaps this fragment for ResetFragment with
 * the trimmed phone number.
 */
package com.veldelor.goods.fragment;

import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_reset_password)
public class ResetPasswordFragment extends BaseFragment {

    @ViewById
    EditText etPhone;
    @ViewById
    EditText etValidCode;
    @ViewById
    TextView tvValid;
    @ViewById
    Button btnNext;

    /**
     * Passed as the first argument to HttpClient.validPhone on every code request.
     */
    private String key = "5";
    private final String mPageName = "ResetPasswordFragment";
    /**
     * Seconds left in the countdown; reset to 60 each time a code request succeeds and read by
     * counterDownRunnable.
     */
    private int time = 60;
    private Handler handler = new Handler();

    @Click
    void tvValid() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMiddleToast(R.string.hint_phone);
        } else {
            valid(phone);
        }
    }

    @Click
    void btnNext() {
        verify();
    }

    /**
     * The code button is disabled while the request runs. On success it is greyed and the
     * countdown starts, and it stays unusable until the countdown reaches 0.
     */
    void valid(String mobile) {
        // Disabling first stops repeated taps from sending several requests while one is in
        // flight; onError re-enables it so the user can retry.
        tvValid.setEnabled(false);
        HttpClient.validPhone(key, Utils.getDeviceId(getActivity()), mobile, new HttpClient.IMessageResponse<Void>() {
            @Override
            public void onData(Void data) {
                showProgressBar(false);
                tvValid.setBackgroundResource(R.drawable.btn_gray_icon);
                tvValid.setEnabled(false);
                startCounternDown();
            }

            @Override
            public void onError(String code, String message) {
                showProgressBar(false);
                tvValid.setEnabled(true);
                showErrorMsgMiddle(code);
            }
        });
    }

    /**
     * The phone is read here trimmed, and next() reads the field again trimmed.
     */
    void verify() {
        String phone = etPhone.getText().toString().trim();
        String validCode = etValidCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMiddleToast(R.string.hint_phone);
        } else if (TextUtils.isEmpty(validCode)) {
            showMiddleToast(R.string.hint_valid_code);
        } else {
            showProgressBar(R.string.dialog_verify);
            HttpClient.resetVerify(Utils.getDeviceId(getActivity()), phone, validCode, new HttpClient.IMessageResponse<String>() {

                @Override
                public void onData(String s) {
                    showProgressBar(false);
                    next();
                }

                @Override
                public void onError(String code, String message) {
                    showProgressBar(false);
                    showErrorMsgMiddle(code);
                }
            });
        }

    }

    void next() {
        // replace() without addToBackStack means pressing back from ResetFragment does not return
        // to the code step.
        Fragment fragment = ResetFragment_.builder().mobile(etPhone.getText().toString().trim()).build();
        getFragmentManager().beginTransaction().replace(R.id.mFrameLayout, fragment).commit();
    }

    private Runnable counterDownRunnable = new Runnable() {
        @Override
        public void run() {
            // The label is set before the zero check, so the run at time 0 briefly shows the zero
            // text and is then overwritten by the original button text.
            tvValid.setText(time + getString(R.string.second));
            if (time == 0) {
                tvValid.setText(R.string.valid_text);
                tvValid.setBackgroundResource(R.drawable.btn_red_icon);
                tvValid.setEnabled(true);
            } else {
                // Trace: startCounternDown posts with time 60, each run shows the value and
                // reposts one second later, so the labels go 60, 59, ... 1 and the button
                // re-enables about 60 seconds after the request succeeded.
                time--;
                handler.postDelayed(counterDownRunnable, 1000);
            }
        }
    };

    private void startCounternDown() {
        time = 60;
        // Removing any pending run first keeps a second successful request from running two
        // countdowns at once.
        handler.removeCallbacks(counterDownRunnable);
        handler.post(counterDownRunnable);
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

    @Override
    public void onDestroy() {
        // Pending countdown posts are dropped so the runnable does not touch tvValid after the
        // fragment's views are gone.
        handler.removeCallbacks(counterDownRunnable);
        super.onDestroy();
    }
}
