/*
 * Bottom sheet with male, female and cancel entries that reports the gender choice through
 * GenderSelectListener and then closes. Male is reported as 0 through onMaleSelected and female as
 * 1 through onFemaleSelected. Cancel only dismisses and tells the listener nothing.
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
import com.veldelor.goods.util.ScreenUtils;

public class GenderSelectDialog extends Dialog implements View.OnClickListener {

    private TextView tvMale, tvFemale, tvCancel;
    private GenderSelectListener listener;

    public interface GenderSelectListener {
        void onMaleSelected(int gender);

        void onFemaleSelected(int gender);
    }

    public GenderSelectDialog(Context context) {
        super(context, R.style.LUAlertDialogStyle);
        setContentView(R.layout.dlg_gender_select_layout);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenShortSide(context);
        initView();
    }

    private void initView() {
        tvMale = findViewById(R.id.tv_male);
        tvFemale = findViewById(R.id.tv_female);
        tvCancel = findViewById(R.id.btn_cancel);
        tvMale.setOnClickListener(this);
        tvFemale.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses. A null listener only skips the callback, so the sheet closes
        // even when nothing is listening.
        switch (v.getId()) {
            case R.id.tv_male:
                if (listener != null)
                    listener.onMaleSelected(0);
                dismiss();
                break;
            case R.id.tv_female:
                if (listener != null)
                    listener.onFemaleSelected(1);
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    /**
     * onClick reads this field when a tap arrives, so the listener can be set any time before the
     * tap; passing null silences the callbacks.
     */
    public void setOnSelectGenderListener(GenderSelectListener listener) {
        this.listener = listener;
    }
}
