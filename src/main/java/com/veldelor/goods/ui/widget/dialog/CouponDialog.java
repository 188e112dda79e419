package com.veldelor.goods.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.veldelor.goods.bean.UserGiftBean;

/**
 * Tells the user that a coupon was sent to them (the auto-sent brokerage-return coupon of the sell
 * screens): its title, its sub-title or remark, and one button.
 */
public class CouponDialog extends AlertDialog {

    public CouponDialog(Context context, UserGiftBean gift) {
        super(context);
        setTitle(!TextUtils.isEmpty(gift.getTitle()) ? gift.getTitle() : gift.getName());
        setMessage(!TextUtils.isEmpty(gift.getSub_title()) ? gift.getSub_title() : gift.getRemark());
        setButton(BUTTON_POSITIVE, "知道了", (DialogInterface.OnClickListener) null);
    }
}
