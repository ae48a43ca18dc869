/*
 * Shows a list of strings as a horizontal row of tappable text views and tracks which one is
 * chosen. setPicker rebuilds the row, styles every item from the shared PickerOptions and
 * preselects option1, clamped into the list. select recolours the items and reports each change to
 * the change listener, and returnData hands the chosen index and its view to the select listener.
 * The constructor must run before setPicker, because it looks up the strip that setPicker fills.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * A one-column picker whose items stand side by side in a horizontal strip; a tap selects an item and the confirm
 * button hands its index to the select listener.
 */
public class StringOrientationPickerView extends BasePickerView {
    private final LinearLayout strip;
    /**
     * Index of the highlighted child of strip. It stays 0 until setPicker runs and changes only
     * through select.
     */
    private int selected;

    public StringOrientationPickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        initViews(R.layout.pickerview_string);
        strip = findViewById(R.id.stringpicker);
        strip.setBackgroundColor(mPickerOptions.bgColorWheel);
    }

    public void setPicker(List<String> items) {
        strip.removeAllViews();
        // Converts 12 dp to pixels. For example, 12 × a density of 2.0 gives 24 px on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setTextSize(mPickerOptions.textSizeContent);
            item.setTypeface(mPickerOptions.font);
            item.setPadding(padding, padding, padding, padding);
            // A lambda can only capture an effectively final variable, so each click listener gets
            // its own fixed position rather than the loop counter.
            final int index = i;
            item.setOnClickListener(v -> select(index));
            strip.addView(item);
        }
        // Clamps option1 to the last index, so with 5 items and option1 = 9 the picker selects 4.
        // With an empty list and a non-negative option1 it selects 0, which recolours nothing but
        // still fires the change listener.
        select(Math.min(mPickerOptions.option1, Math.max(0, items.size() - 1)));
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < strip.getChildCount(); i++) {
            ((TextView) strip.getChildAt(i)).setTextColor(
                    i == index ? mPickerOptions.textColorCenter : mPickerOptions.textColorOut);
        }
        if (mPickerOptions.optionsSelectChangeListener != null) {
            mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(index, 0, 0);
        }
    }

    @Override
    public void returnData() {
        // An empty strip sends no callback, since getChildAt would have no view to return.
        if (mPickerOptions.optionsSelectListener != null && strip.getChildCount() > 0) {
            View item = strip.getChildAt(selected);
            mPickerOptions.optionsSelectListener.onOptionsSelect(selected, 0, 0, item);
        }
    }
}
