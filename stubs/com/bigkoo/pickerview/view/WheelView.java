/*
 * Stand-in for Android-PickerView's WheelView (the app's fork keeps it in com.bigkoo.pickerview.view): a wheel of
 * text items, handed on to Android's NumberPicker.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class WheelView extends NumberPicker {
    public enum DividerType {
        FILL, WRAP
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    /** Shows the items, each as its toString(), followed by label. */
    public void setItems(List<?> items, String label) {
        int count = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(1, count)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            texts[i] = items.get(i) + (label == null ? "" : label);
        }
        int current = getValue();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(Math.min(current, texts.length - 1));
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(Math.max(getMinValue(), Math.min(index, getMaxValue())));
    }

    /**
     * The library's wheel also draws textColorOut, the divider colour and type, and
     * lineSpacingMultiplier. This stub uses none of them.
     */
    void applyStyle(PickerOptions options) {
        setTextColor(options.textColorCenter);
        setTextSize(options.textSizeContent * getResources().getDisplayMetrics().scaledDensity);
        setBackground(new ColorDrawable(options.bgColorWheel));
    }
}
