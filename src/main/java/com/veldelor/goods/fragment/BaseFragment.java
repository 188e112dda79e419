package com.veldelor.goods.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.veldelor.goods.BaseActivity;

/**
 * Base of the older fragments: progress, toasts, server error texts and re-login, handed to the
 * hosting {@link BaseActivity}.
 */
public class BaseFragment extends Fragment {

    private BaseActivity host() {
        Activity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    public void showProgressBar(boolean show) {
        BaseActivity host = host();
        if (host != null) {
            host.showProgressBar(show);
        }
    }

    public void showProgressBar(int messageId) {
        BaseActivity host = host();
        if (host != null) {
            host.showProgressBar(messageId);
        }
    }

    public void showProgressBar(boolean show, int messageId) {
        BaseActivity host = host();
        if (host != null) {
            host.showProgressBar(show, messageId);
        }
    }

    public void showMiddleToast(int messageId) {
        BaseActivity host = host();
        if (host != null) {
            host.showMiddleToast(messageId);
        }
    }

    public void showMiddleToast(String message) {
        BaseActivity host = host();
        if (host != null) {
            host.showMiddleToast(message);
        }
    }

    public void showErrorMsgMiddle(String code) {
        BaseActivity host = host();
        if (host != null) {
            host.showErrorMsgMiddle(code);
        }
    }

    public void reLogin() {
        BaseActivity host = host();
        if (host != null) {
            host.reLogin();
        }
    }

    private boolean destroyed = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * True once the fragment has been destroyed; late responses check it before touching views.
     */
    public boolean isDestroy() {
        return destroyed;
    }
}
