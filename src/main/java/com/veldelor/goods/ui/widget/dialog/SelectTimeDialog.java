/*
 * Bottom sheet hosting a WheelMain date wheel built on the inflated root view. The wheel is preset
 * to the current date and time and limited to the hundred years before the current year. OK reads
 * a formatted string and a long from the wheel and passes both to onConfirm, cancel calls
 * onCancel, and both paths then dismiss. An Activity is required because ScreenInfo is built from
 * it to give the wheel the screen height.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.picker.datepicker.ScreenInfo;
import com.veldelor.goods.ui.widget.picker.datepicker.WheelMain;
import com.veldelor.goods.util.ScreenUtil;

import java.util.Calendar;

public class SelectTimeDialog extends Dialog implements View.OnClickListener{

    private Activity activity;

    private TextView tv_cancel, tv_ok;
    private View rootView;
    private WheelMain wheelMain;

    private OnSelectListener onSelectListener;

    public SelectTimeDialog(Activity context) {
        super(context, R.style.float_bottom_dialog_dim_style);
        // The root view is inflated by hand and kept because WheelMain is constructed from it.
        // With a null parent, the layout root's own layout params are not applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.select_year_popup_window_layout, null);
        setContentView(rootView);
        activity = context;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context);
        initView();
    }

    private void initView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        wheelMain = new WheelMain(rootView, true, true, false, false);

        ScreenInfo screeninfo = new ScreenInfo(activity);
        // The screen height is assigned directly to the wheel's public field before the picker is
        // initialised.
        wheelMain.screenheight = screeninfo.getHeight();
        Calendar cal=Calendar.getInstance();
        int END_YEAR =  cal.get(Calendar.YEAR); //上限
        // If the current year is Y, the wheel spans Y−100 to Y, which is 101 years, so no later
        // year can be chosen.
        int START_YEAR = END_YEAR - 100;
        wheelMain.setSTART_YEAR(START_YEAR);
        wheelMain.setEND_YEAR(END_YEAR);
        // Calendar.MONTH is zero-based (January is 0) and is passed unchanged, so WheelMain
        // receives the zero-based month.
        wheelMain.initDateTimePicker(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (onSelectListener != null) {
                    onSelectListener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_ok:
                if (onSelectListener != null) {
                    // The wheel is read only when a listener exists, so OK with no listener just
                    // closes the sheet.
                    String timeStr = wheelMain.getTime();
                    long time = wheelMain.getStringToDate();
                    onSelectListener.onConfirm(timeStr, time);
                }
                dismiss();
                break;
        }
    }

    public void setOnSelectListener(OnSelectListener onListener) {
        this.onSelectListener = onListener;
    }


    /**
     * onConfirm receives the wheel's formatted text and its long value together, and onCancel
     * fires only from tv_cancel.
     */
    public interface OnSelectListener {
        void onConfirm(String dateString, long date);
        void onCancel();
    }
}
