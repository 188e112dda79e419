package com.veldelor.goods.ui.widget.picker.datepicker;

import android.view.View;

import com.veldelor.goods.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker built from the wheels of a view tree (ids year, month, day, hour, min).
 * Each part can be shown or hidden; getTime() gives the shown parts as "yyyy-MM-dd HH:mm".
 */
public class WheelMain {

    /** Screen height in px; the wheels' text size follows it. */
    public int screenheight;

    private final View view;
    private final boolean hasYear, hasMonth, hasDay, hasTime;
    private WheelView wv_year, wv_month, wv_day, wv_hour, wv_min;
    private int START_YEAR = 1900, END_YEAR = 2100;

    public WheelMain(View view, boolean hasYear, boolean hasMonth, boolean hasDay, boolean hasTime) {
        this.view = view;
        this.hasYear = hasYear;
        this.hasMonth = hasMonth;
        this.hasDay = hasDay;
        this.hasTime = hasTime;
    }

    public void setSTART_YEAR(int startYear) {
        START_YEAR = startYear;
    }

    public void setEND_YEAR(int endYear) {
        END_YEAR = endYear;
    }

    /**
     * @param month zero-based, as Calendar.MONTH
     */
    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);
        wv_hour = (WheelView) view.findViewById(R.id.hour);
        wv_min = (WheelView) view.findViewById(R.id.min);

        wv_year.setAdapter(new NumberAdapter(START_YEAR, END_YEAR, "年"));
        wv_year.setCurrentItem(year - START_YEAR);
        wv_month.setAdapter(new NumberAdapter(1, 12, "月"));
        wv_month.setCyclic(true);
        wv_month.setCurrentItem(month);
        wv_day.setCyclic(true);
        updateDays();
        wv_day.setCurrentItem(day - 1);
        wv_hour.setAdapter(new NumberAdapter(0, 23, "时"));
        wv_hour.setCyclic(true);
        wv_hour.setCurrentItem(hour);
        wv_min.setAdapter(new NumberAdapter(0, 59, "分"));
        wv_min.setCyclic(true);
        wv_min.setCurrentItem(minute);

        OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wv_year.addChangingListener(dayUpdater);
        wv_month.addChangingListener(dayUpdater);

        if (screenheight > 0) {
            int textSize = screenheight * 3 / 100;
            wv_year.TEXT_SIZE = textSize;
            wv_month.TEXT_SIZE = textSize;
            wv_day.TEXT_SIZE = textSize;
            wv_hour.TEXT_SIZE = textSize;
            wv_min.TEXT_SIZE = textSize;
        }
        wv_year.setVisibility(hasYear ? View.VISIBLE : View.GONE);
        wv_month.setVisibility(hasMonth ? View.VISIBLE : View.GONE);
        wv_day.setVisibility(hasDay ? View.VISIBLE : View.GONE);
        wv_hour.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        wv_min.setVisibility(hasTime ? View.VISIBLE : View.GONE);
    }

    /** The day wheel holds as many days as the chosen month of the chosen year has. */
    private void updateDays() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        wv_day.setAdapter(new NumberAdapter(1, days, "日"));
    }

    private String getPattern() {
        StringBuilder pattern = new StringBuilder();
        if (hasYear) pattern.append("yyyy");
        if (hasMonth) pattern.append(pattern.length() > 0 ? "-" : "").append("MM");
        if (hasDay) pattern.append(pattern.length() > 0 ? "-" : "").append("dd");
        if (hasTime) pattern.append(pattern.length() > 0 ? " " : "").append("HH:mm");
        return pattern.toString();
    }

    /** The shown parts of the picked date, e.g. "2020-05" for year and month. */
    public String getTime() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), wv_day.getCurrentItem() + 1,
                wv_hour.getCurrentItem(), wv_min.getCurrentItem());
        return new SimpleDateFormat(getPattern(), Locale.getDefault()).format(cal.getTime());
    }

    /** getTime() as milliseconds; 0 when it cannot be read back. */
    public long getStringToDate() {
        try {
            return new SimpleDateFormat(getPattern(), Locale.getDefault()).parse(getTime()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Whole numbers from min to max, each followed by a unit. */
    private static class NumberAdapter implements WheelAdapter {
        private final int min, max;
        private final String unit;

        NumberAdapter(int min, int max, String unit) {
            this.min = min;
            this.max = max;
            this.unit = unit;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            return (index >= 0 && index < getItemsCount()) ? String.format(Locale.getDefault(), "%02d%s", min + index, unit) : null;
        }

        @Override
        public int getMaximumLength() {
            return Math.max(String.valueOf(max).length(), 2) + 2;
        }
    }
}
