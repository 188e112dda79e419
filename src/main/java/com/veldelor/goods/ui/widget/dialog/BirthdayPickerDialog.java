/*
 * Shows a bottom-anchored date wheel for picking a birthday and reports the choice to a
 * DateSelectListener. The constructor inflates the layout before calling initView, because the
 * WheelTimePicker is built on that inflated view and its PickerConfig needs the stored activity.
 * The year range is set through static WheelTimePicker methods, and the wheel starts at today's
 * date 25 years back. Cancel and confirm each notify the listener, if one is set, and then
 * dismiss.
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
import com.veldelor.goods.util.ScreenUtils;

import java.util.Calendar;

import picker.PickerConfig;
import picker.WheelTimePicker;

public class BirthdayPickerDialog extends Dialog implements View.OnClickListener {

    private TextView tvCancel, tvConfirm;
    private WheelTimePicker wheelPicker;
    private DateSelectListener listener;
    private View contentView;
    private Activity activity;

    public interface DateSelectListener {
        void onDateSelected(String formattedDate, long timeMillis);

        void onCancel();
    }

    public BirthdayPickerDialog(Activity activity) {
        super(activity, R.style.LUAlertDialogStyle);
        // Inflated with a null parent and kept in contentView, because initView builds the
        // WheelTimePicker on this view.
        contentView = LayoutInflater.from(activity).inflate(R.layout.dlg_birthday_picker_layout, null);
        setContentView(contentView);
        this.activity = activity;
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is the screen's short side, so the sheet is the same width in portrait and
        // landscape.
        params.width = ScreenUtils.getScreenShortSide(activity);
        initView();
    }

    private void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);

        wheelPicker = new WheelTimePicker(contentView, true, true, false, false);
        PickerConfig pickerConfig = new PickerConfig(activity);
        wheelPicker.textConfig = pickerConfig.getTextConfig();

        // Selectable range covers the last 100 years
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // setStartYear and setEndYear are static, so this range applies to every WheelTimePicker,
        // not only this dialog's.
        WheelTimePicker.setStartYear(currentYear - 100);
        WheelTimePicker.setEndYear(currentYear);

        // Calendar.MONTH is zero-based (0 for January) and is passed unchanged, together with the
        // current day, hour and minute.
        wheelPicker.setSelectedDateTime(
                calendar.get(Calendar.YEAR) - 25,
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE)
        );

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (listener != null)
                    listener.onCancel();
                dismiss();
                break;
            case R.id.tv_confirm:
                if (listener != null) {
                    // The date string and millis are read only when a listener exists; with no
                    // listener, confirm only dismisses.
                    String dateStr = wheelPicker.getSelectedDate();
                    long timeMillis = wheelPicker.getSelectedTimeMillis();
                    listener.onDateSelected(dateStr, timeMillis);
                }
                dismiss();
                break;
        }
    }

    public void setOnSelectListener(DateSelectListener listener) {
        this.listener = listener;
    }
}
