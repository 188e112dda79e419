package com.veldelor.goods.bean;

import android.app.Activity;
import android.widget.Toast;

import com.veldelor.goods.R;

/**
 * Share and reward state of the web pages.
 */
public class WebShareBean {

    /**
     * Tells the user that the new-user reward is waiting. Pages call it on every resume with
     * isDue false, which shows nothing.
     */
    public static void showGetNewUserRemind(Activity activity, boolean isDue) {
        if (!isDue || activity == null || activity.isFinishing()) return;
        Toast.makeText(activity, R.string.new_user_remind, Toast.LENGTH_LONG).show();
    }
}
