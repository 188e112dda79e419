package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DialogUtil;

/**
 * Tells the seller that the agreed bargain became a trade; a tap closes it.
 */
public class TradeSuccessDialog extends Dialog {

    public TradeSuccessDialog(Context context) {
        super(context, R.style.remind_dialog_style);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_remind_msg_layout, null);
        setContentView(rootView);
        ((TextView) rootView.findViewById(R.id.title)).setText(R.string.trade_success_title);
        ((TextView) rootView.findViewById(R.id.content)).setText(R.string.trade_success_content);
        rootView.setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
