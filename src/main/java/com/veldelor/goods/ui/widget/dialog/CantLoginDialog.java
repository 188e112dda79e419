package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.veldelor.goods.R;

/**
 * The "can't log in?" help of the login screens: what to do when the code or the password does
 * not work.
 */
public class CantLoginDialog {

    private final AlertDialog dialog;

    public CantLoginDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.cant_login_title)
                .setMessage(R.string.cant_login_content)
                .setPositiveButton(R.string.cant_login_ok, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
