/* Stand-in for Android-PickerView's WheelOptions: up to three linked wheels (options1..3) of an options picker. */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class WheelOptions<T> {
    private final PickerOptions options;
    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    WheelOptions(View view, PickerOptions options) {
        this.options = options;
        wv1 = view.findViewById(R.id.options1);
        wv2 = view.findViewById(R.id.options2);
        wv3 = view.findViewById(R.id.options3);
        // isRestoreItem is ignored here: when an earlier wheel changes, the later wheels keep
        // their index, clamped to the new list. In the library, with isRestoreItem set, they go
        // back to the first item.
        wv1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fillSecond();
            fillThird();
            changed();
        });
        wv2.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fillThird();
            changed();
        });
        wv3.setOnValueChangedListener((picker, oldVal, newVal) -> changed());
        applyStyle();
    }

    void setPicker(List<T> items1, List<List<T>> items2, List<List<List<T>>> items3) {
        this.items1 = items1;
        this.items2 = items2;
        this.items3 = items3;
        wv1.setItems(items1, options.label1);
        wv2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wv3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        fillSecond();
        fillThird();
    }

    private void fillSecond() {
        if (items2 != null) {
            wv2.setItems(items2.isEmpty() ? null : items2.get(wv1.getCurrentItem()), options.label2);
        }
    }

    private void fillThird() {
        if (items3 != null) {
            List<List<T>> column = items3.isEmpty() ? null : items3.get(wv1.getCurrentItem());
            wv3.setItems(column == null || column.isEmpty() ? null : column.get(wv2.getCurrentItem()), options.label3);
        }
    }

    private void changed() {
        if (options.optionsSelectChangeListener != null) {
            int[] items = getCurrentItems();
            options.optionsSelectChangeListener.onOptionsSelectChanged(items[0], items[1], items[2]);
        }
    }

    void setCurrentItems(int option1, int option2, int option3) {
        wv1.setCurrentItem(option1);
        fillSecond();
        wv2.setCurrentItem(option2);
        fillThird();
        wv3.setCurrentItem(option3);
    }

    public int[] getCurrentItems() {
        return new int[]{wv1.getCurrentItem(), items2 == null ? 0 : wv2.getCurrentItem(),
                items3 == null ? 0 : wv3.getCurrentItem()};
    }

    void applyStyle() {
        wv1.applyStyle(options);
        wv2.applyStyle(options);
        wv3.applyStyle(options);
    }
}
