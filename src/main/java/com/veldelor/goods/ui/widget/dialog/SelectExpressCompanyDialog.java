/*
 * Shows a bottom sheet as wide as the screen, with two selectable rows and a cancel row. Tapping
 * either row hands one of two prebuilt ExpressComBean objects to the registered OnSelectListener,
 * then closes the sheet. The constructor wires the clicks in initView before the beans are
 * created. That order is harmless because the click handler reads the bean fields only when a tap
 * arrives, after the dialog is shown.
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
import com.veldelor.goods.bean.ExpressComBean;
import com.veldelor.goods.util.ScreenUtil;

public class SelectExpressCompanyDialog extends Dialog implements View.OnClickListener {

    private TextView select_debang_company, select_sunfeng_company, btn_cancel;

    private OnSelectListener onSelectListener;

    private ExpressComBean debangCom, shunFengCom;

    public SelectExpressCompanyDialog(Context context) {
        super(context, R.style.float_bottom_dialog_dim_style);
        setContentView(R.layout.dialog_select_express_company_layout);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Writes the screen width from ScreenUtil straight into the window's attribute object, so
        // the sheet spans the full width at the bottom.
        lp.width = ScreenUtil.getScreenWidth(context);
        initView();
        // Each row maps to one fixed bean holding a number and a label, and the same instance is
        // handed out on every tap of that row.
        debangCom = new ExpressComBean(21, "德邦到付");
        shunFengCom = new ExpressComBean(5, "顺丰到付");
    }

    private void initView() {
        select_debang_company = (TextView) findViewById(R.id.select_debang_company);
        select_sunfeng_company = (TextView) findViewById(R.id.select_sunfeng_company);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        select_debang_company.setOnClickListener(this);
        select_sunfeng_company.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses. Each company row calls the listener first and then dismisses, so
        // the callback runs while the dialog is still showing. A null listener just skips the
        // callback.
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.select_debang_company:
                if (onSelectListener != null)
                    onSelectListener.onSelect(debangCom);
                dismiss();
                break;
            case R.id.select_sunfeng_company:
                if (onSelectListener != null)
                    onSelectListener.onSelect(shunFengCom);
                dismiss();
                break;
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }


    public interface OnSelectListener {
        void onSelect(ExpressComBean expressComBean);
    }
}
