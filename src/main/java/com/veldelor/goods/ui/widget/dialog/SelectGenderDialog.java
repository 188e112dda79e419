/*
 * Bottom sheet with two choices and a cancel row that reports the choice through a two-method
 * listener and closes afterwards. The window setup matches the other sheets here: dimmed bottom
 * style, bottom gravity and full screen width. The chosen value arrives both as the method called
 * and as a fixed int: 0 from select_girl and 1 from select_boy.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.ScreenUtil;

public class SelectGenderDialog extends Dialog implements View.OnClickListener{

    private TextView select_girl, select_boy, btn_cancel;

    private OnSelectGenderListener onSelectGenderListener;

    public SelectGenderDialog(Context context) {
        super(context, R.style.float_bottom_dialog_dim_style);
        setContentView(R.layout.dialog_select_gender_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        initView();
    }

    private void initView() {
        select_girl = (TextView) findViewById(R.id.select_girl);
        select_boy = (TextView) findViewById(R.id.select_boy);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        select_girl.setOnClickListener(this);
        select_boy.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row passes a hard-coded code to its own callback. Changing these numbers changes
        // what every caller receives, since nothing else maps the rows to values. With no listener
        // set, a tap just closes the sheet.
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.select_girl:
                if (onSelectGenderListener != null)
                    onSelectGenderListener.onSelectGirl(0);
                dismiss();
                break;
            case R.id.select_boy:
                if (onSelectGenderListener != null)
                    onSelectGenderListener.onSelectBoy(1);
                dismiss();
                break;
        }
    }

    public void setOnSelectGenderListener(OnSelectGenderListener listener) {
        this.onSelectGenderListener = listener;
    }


    /**
     * Implementers get separate callbacks even though each always receives the same constant, so a
     * caller may rely on either the method or the argument.
     */
    public interface OnSelectGenderListener {
        void onSelectGirl(int gender);
        void onSelectBoy(int gender);
    }
}
