package com.veldelor.goods.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shown when a special brand is picked (BrandBean.isSpecialBrand()): the brand is not taken from
 * the list and the dialog tells the user so, with one button. type is the screen that asks (1
 * consignment, 2 other sale, 3 valuation) and categoryId the category searched; the text is the
 * same for all of them.
 */
public class BrandConfirmDialog extends AlertDialog {

    public BrandConfirmDialog(Context context, int type, int categoryId, String brandName) {
        super(context);
        setTitle("特殊品牌");
        setMessage("「" + brandName + "」为特殊品牌，暂不支持直接选择");
        setButton(BUTTON_POSITIVE, "知道了", (DialogInterface.OnClickListener) null);
    }
}
