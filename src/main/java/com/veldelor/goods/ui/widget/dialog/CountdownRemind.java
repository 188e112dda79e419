/*
 * Builds a default-styled dialog with the countdown reminder layout, sized through
 * DialogUtil.dialogAutoWidth with an argument of 50. show() only calls the base implementation.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DialogUtil;

public class CountdownRemind extends Dialog{

    public CountdownRemind(Context context) {
        super(context);
        setContentView(R.layout.dialog_countdown_remind_layout);
        DialogUtil.dialogAutoWidth(CountdownRemind.this, 50);

    }

    @Override
    public void show() {
        super.show();
    }
}
