package com.veldelor.goods;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.http.HttpCode;

/**
 * Base of the older screens: a progress dialog, toasts in the middle of the screen, the message
 * of a server result code, and the way back to login when the session is gone.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;
    private boolean isDestroy;

    public void showProgressBar(boolean show) {
        showProgressBar(show, R.string.dialog_loading);
    }

    public void showProgressBar(int messageId) {
        showProgressBar(true, messageId);
    }

    public void showProgressBar(boolean show, int messageId) {
        if (show) {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.setMessage(getString(messageId));
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showMiddleToast(int messageId) {
        showMiddleToast(getString(messageId));
    }

    public void showMiddleToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** Shows the text of a server result code; unknown codes show nothing. */
    public void showErrorMsgMiddle(String code) {
        String message = HttpCode.getErrorMessage(code);
        if (message.length() > 0) {
            showMiddleToast(message);
        }
    }

    /** Forgets the signed-in account and opens the login screen. */
    public void reLogin() {
        UserManager.loginOut(this);
        MyApplication.sUser = UserManager.loadAccount(this);
        Intent intent = new Intent();
        intent.setClassName(this, "com.veldelor.goods.LoginActivity_");
        startActivity(intent);
    }

    /** True once onDestroy has run, so late network replies can skip touching the views. */
    public boolean isDestroy() {
        return isDestroy;
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        showProgressBar(false);
        super.onDestroy();
    }
}
