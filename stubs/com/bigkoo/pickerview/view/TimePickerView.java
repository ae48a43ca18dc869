/*
 * Stand-in for Android-PickerView's TimePickerView (the app's modified 4.1 fork): wheels for year, month, day, hour,
 * minute, second and week of year, shown by the seven flags of PickerOptions.type, kept within the date range.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE, Calendar.SECOND, Calendar.WEEK_OF_YEAR};
    private static final int[] IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second, R.id.week};

    private final WheelView[] wheels = new WheelView[7];
    private final Calendar current = Calendar.getInstance();

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        initViews(R.layout.pickerview_time);
        for (int i = 0; i < 7; i++) {
            wheels[i] = findViewById(IDS[i]);
            final int column = i;
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                set(column, newVal);
                if (mPickerOptions.timeSelectChangeListener != null) {
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
                }
            });
        }
        applyOptions();
    }

    private int min(int column) {
        return column == 0 ? start().get(Calendar.YEAR) : current.getActualMinimum(FIELDS[column]);
    }

    private Calendar start() {
        if (mPickerOptions.startDate != null) {
            return mPickerOptions.startDate;
        }
        Calendar c = Calendar.getInstance();
        c.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        return c;
    }

    private Calendar end() {
        if (mPickerOptions.endDate != null) {
            return mPickerOptions.endDate;
        }
        Calendar c = Calendar.getInstance();
        c.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        return c;
    }

    /** Sets one field from the wheel's position, then keeps the date in range and the wheels in step. */
    private void set(int column, int position) {
        current.set(FIELDS[column], min(column) + position);
        if (current.before(start())) {
            current.setTimeInMillis(start().getTimeInMillis());
        } else if (current.after(end())) {
            current.setTimeInMillis(end().getTimeInMillis());
        }
        refreshWheels();
    }

    /**
     * Here the month and day wheels always list the whole year or month, and a pick outside
     * startDate..endDate snaps to the nearer bound. The library instead narrows those wheels in
     * the boundary year and month.
     */
    private void refreshWheels() {
        for (int i = 0; i < 7; i++) {
            int low = min(i);
            int high = i == 0 ? end().get(Calendar.YEAR) : current.getActualMaximum(FIELDS[i]);
            List<String> items = new ArrayList<>();
            for (int v = low; v <= high; v++) {
                items.add(String.valueOf(i == 1 ? v + 1 : v));
            }
            wheels[i].setItems(items, mPickerOptions.timeLabels[i]);
            wheels[i].setCurrentItem(current.get(FIELDS[i]) - low);
        }
    }

    public void setDate(Calendar date) {
        mPickerOptions.date = date;
        current.setTimeInMillis(date == null ? System.currentTimeMillis() : date.getTimeInMillis());
        set(0, current.get(Calendar.YEAR) - min(0));
    }

    /** The selected time, without calling the select listener (the fork's addition). */
    public Date returnDataNocallback() {
        return current.getTime();
    }

    @Override
    public void returnData() {
        // Here the selected time is passed on exactly as held, milliseconds included. The library
        // rebuilds the Date by parsing the wheels' text to whole seconds.
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), getRootView());
        }
    }

    /** Applies the options' columns, date, range and styles to the wheels. */
    public void applyOptions() {
        for (int i = 0; i < 7; i++) {
            boolean shown = i < mPickerOptions.type.length && mPickerOptions.type[i];
            wheels[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            wheels[i].applyStyle(mPickerOptions);
        }
        setDate(mPickerOptions.date);
    }
}
