package com.veldelor.goods.ui.activity.login;

/**
 * Told when the user agreed to the user agreement and privacy policy in the login agreement dialog.
 */
public interface LoginCheckCallback {
    void onAgreed();
}
