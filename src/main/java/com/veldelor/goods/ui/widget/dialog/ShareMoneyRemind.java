/*
 * Reminder dialog that only sets its layout and passes the value 50 to DialogUtil.dialogAutoWidth
 * for sizing. Its show override just calls Dialog's own show.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DialogUtil;

public class ShareMoneyRemind extends Dialog {

    public ShareMoneyRemind(Context context) {
        super(context, R.style.remind_dialog_style);
        setContentView(R.layout.dialog_share_money_remind_layout);
        DialogUtil.dialogAutoWidth(this, 50);
    }


    @Override
    public void show() {
        super.show();
    }

}
