/*
 * Callback through which AppUpdateUtil.downloadApk reports download completion to AppUpdateDialog.
 */
package com.veldelor.goods.ui.widget.dialog;

public interface UpdateCallback {
    void onComplete();
}
