package picker;

import android.view.View;
import android.widget.NumberPicker;

import com.veldelor.goods.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time wheels (NumberPickers picker_year, picker_month, picker_day, picker_hour,
 * picker_minute inside the given view); the flags choose which are shown. The day wheel follows
 * the length of the chosen month.
 */
public class WheelTimePicker {

    private static int startYear = 1900;
    private static int endYear = 2100;

    public PickerConfig.TextConfig textConfig;

    private final NumberPicker year, month, day, hour, minute;

    public WheelTimePicker(View view, boolean showYear, boolean showDate, boolean showHour, boolean showMinute) {
        year = view.findViewById(R.id.picker_year);
        month = view.findViewById(R.id.picker_month);
        day = view.findViewById(R.id.picker_day);
        hour = view.findViewById(R.id.picker_hour);
        minute = view.findViewById(R.id.picker_minute);
        year.setVisibility(showYear ? View.VISIBLE : View.GONE);
        month.setVisibility(showDate ? View.VISIBLE : View.GONE);
        day.setVisibility(showDate ? View.VISIBLE : View.GONE);
        hour.setVisibility(showHour ? View.VISIBLE : View.GONE);
        minute.setVisibility(showMinute ? View.VISIBLE : View.GONE);
        year.setMinValue(startYear);
        year.setMaxValue(endYear);
        month.setMinValue(1);
        month.setMaxValue(12);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        minute.setMinValue(0);
        minute.setMaxValue(59);
        NumberPicker.OnValueChangeListener dayRange = (picker, oldVal, newVal) -> updateDayRange();
        year.setOnValueChangedListener(dayRange);
        month.setOnValueChangedListener(dayRange);
        updateDayRange();
    }

    public static void setStartYear(int year) {
        startYear = year;
    }

    public static void setEndYear(int year) {
        endYear = year;
    }

    /** month is 0-based, as in Calendar. */
    public void setSelectedDateTime(int y, int m, int d, int h, int min) {
        year.setMinValue(startYear);
        year.setMaxValue(endYear);
        year.setValue(y);
        month.setValue(m + 1);
        updateDayRange();
        day.setValue(d);
        hour.setValue(h);
        minute.setValue(min);
    }

    /** The chosen date as yyyy-MM-dd. */
    public String getSelectedDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
    }

    public long getSelectedTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
        return calendar.getTimeInMillis();
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        day.setMinValue(1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
