/*
 * Contract for a confirm dialog that has a title, a style code, content, and separately labelled
 * confirm and cancel actions with their own click listeners.
 */
package com.veldelor.goods.weex;

import android.view.View;

public interface WeexAlertInterface {
    public void confirm(String title, int style, String content, String confirmTitle, View.OnClickListener confirmListener, String cancelTitle, View.OnClickListener cancelListener);
}
