package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.util.DialogUtil;

/**
 * Tells the user that a coupon was put into their account: its amount, title and conditions. A
 * tap closes it.
 */
public class GiftCouponDialog extends Dialog {

    public GiftCouponDialog(Activity activity, UserGiftBean gift) {
        super(activity, R.style.remind_dialog_style);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_remind_msg_layout, null);
        setContentView(rootView);
        ((TextView) rootView.findViewById(R.id.title)).setText(
                activity.getString(R.string.gift_coupon_title, gift.getAmount()));
        StringBuilder content = new StringBuilder();
        if (gift.getTitle() != null) content.append(gift.getTitle());
        if (gift.getSub_title() != null) {
            if (content.length() > 0) content.append('\n');
            content.append(gift.getSub_title());
        }
        ((TextView) rootView.findViewById(R.id.content)).setText(content);
        rootView.setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
