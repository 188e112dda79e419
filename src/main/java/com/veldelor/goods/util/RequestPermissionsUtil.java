/*
 * Asks the user for one runtime permission when it is missing and reports whether it is already
 * granted, with three wrappers that fix the permission and request code. A false result may mean a
 * request is now pending. Its outcome reaches the Activity's onRequestPermissionsResult under the
 * given request code, not this return value.
 */
package com.veldelor.goods.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

public class RequestPermissionsUtil {
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 1;
    public static final int REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE = 2;
    public static final int REQUEST_CODE_ASK_CAMERA = 3;

    /**
     * 请求权限
     * true：当前用户已授权，否则false
     */
    public static boolean requestPermission(Activity context, String permission, int requestCode){
        // An empty or null permission name returns false without asking.
        if(TextUtils.isEmpty(permission)) return false;
        boolean isAuthorization = true;//是否已授权，默认授权
        //6.0及以上检测权限
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int hasCallPhonePermission = ContextCompat.checkSelfPermission(context,
                    permission);
            //无授权，申请权限
            if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, new String[]{permission},
                        requestCode);
            }
            // Reflects the state before the request, so a permission granted in the dialog still
            // yields false here.
            isAuthorization = hasCallPhonePermission == PackageManager.PERMISSION_GRANTED;
        }
        return isAuthorization;
    }
    public static boolean requestPermissionReadPhoneState(Activity context) {
        // READ_PHONE_STATE is requested under REQUEST_CODE_ASK_CALL_PHONE (1).
        return requestPermission(context, Manifest.permission.READ_PHONE_STATE,REQUEST_CODE_ASK_CALL_PHONE);
    }
    public static boolean requestWriteExternalStorage(Activity context) {
        return requestPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE,REQUEST_CODE_ASK_WRITE_EXTERNAL_STORAGE);
    }
    public static boolean requestCamera(Activity context) {
        return requestPermission(context, Manifest.permission.CAMERA,REQUEST_CODE_ASK_CAMERA);
    }
}
