package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DialogUtil;

/**
 * Tells the seller how many buyback gifts the accepted price brings. The button closes the dialog
 * and reports onBuybackGive; closing it any other way reports nothing.
 */
public class BuybackGiveDialog extends Dialog {

    public interface OnBuybackGiveListener {
        void onBuybackGive();
    }

    public BuybackGiveDialog(Activity activity, int giveNum, final OnBuybackGiveListener listener) {
        super(activity, R.style.remind_dialog_style);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_buyback_give_layout, null);
        setContentView(rootView);
        TextView tvContent = rootView.findViewById(R.id.tv_buyback_give_content);
        tvContent.setText("恭喜获得 " + giveNum + " 次回购赠送");
        rootView.findViewById(R.id.tv_buyback_give_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onBuybackGive();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
