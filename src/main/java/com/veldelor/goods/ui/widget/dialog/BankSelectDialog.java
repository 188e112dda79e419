package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BankBean;
import com.veldelor.goods.util.DensityUtils;

/**
 * Shows the bank card the money goes to; the page hands in the card the user picked (request 101)
 * through selectBank.
 */
public class BankSelectDialog extends Dialog {
    private final TextView bankText;
    private BankBean bank;

    public BankSelectDialog(Context context) {
        super(context, R.style.remind_dialog_style);
        bankText = new TextView(context);
        int pad = DensityUtils.dp2px(context, 16);
        bankText.setPadding(pad, pad, pad, pad);
        bankText.setGravity(Gravity.CENTER);
        bankText.setTextColor(0xFF333333);
        bankText.setBackgroundColor(0xFFFFFFFF);
        bankText.setText("请选择银行卡");
        setContentView(bankText);
    }

    /** A null bank (nothing picked) keeps the earlier choice. */
    public void selectBank(BankBean bankBean) {
        if (bankBean == null) {
            return;
        }
        bank = bankBean;
        bankText.setText(bankBean.getBankName() + " " + bankBean.getBankNo());
    }

    public BankBean getBank() {
        return bank;
    }
}
