package com.veldelor.goods.util;

import android.app.Activity;
import android.widget.Toast;

import com.veldelor.goods.R;

/**
 * Camera permission of the waybill scanning screens.
 */
public class PermissionHelper {

    /**
     * True when the camera may be used. Otherwise the permission is asked for, and the answer
     * reaches the activity's onRequestPermissionsResult with request code 3.
     */
    public static boolean checkCameraPermission(Activity activity) {
        return RequestPermissionsUtil.requestCamera(activity);
    }

    /** Tells the user that the permission was refused and is to be turned on in the settings. */
    public static void showDeniedTip(Activity activity) {
        Toast.makeText(activity, R.string.not_permissions_alter_msg, Toast.LENGTH_SHORT).show();
    }
}
