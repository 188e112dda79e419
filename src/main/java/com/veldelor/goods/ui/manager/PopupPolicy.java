package com.veldelor.goods.ui.manager;

import com.veldelor.goods.app.PrivacyConfirmManager;
import com.veldelor.goods.ui.widget.dialog.AppUpdateDialog;

/**
 * Whether a reminder may pop up over the buy tab: not while the update dialog or the privacy
 * dialog is open.
 */
public class PopupPolicy {

    public static boolean canShow() {
        return !AppUpdateDialog.UPDATE_DIALOG_IS_SHOWING && !PrivacyConfirmManager.Companion.isShowing();
    }
}
