/* Stand-in for Android-PickerView's OptionsPickerView (the app's modified 4.1 fork): one to three linked wheels. */
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelOptions<T> wheelOptions;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        initViews(R.layout.pickerview_options);
        // Here, cyclic1 to cyclic3, the x offsets, isCenterLabel and font never reach the wheels.
        // The library's picker applies all of them to its three wheels.
        wheelOptions = new WheelOptions<>(findViewById(R.id.optionspicker), mPickerOptions);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items);
        wheelOptions.setCurrentItems(mPickerOptions.option1, mPickerOptions.option2, mPickerOptions.option3);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, mPickerOptions.option2, mPickerOptions.option3);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, mPickerOptions.option3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    public WheelOptions<T> getWheelOptions() {
        return wheelOptions;
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            int[] items = wheelOptions.getCurrentItems();
            mPickerOptions.optionsSelectListener.onOptionsSelect(items[0], items[1], items[2], getRootView());
        }
    }

    /** The fork's rebuild into an existing view: the options' current styles reach the wheels. */
    public void applyOptions() {
        wheelOptions.applyStyle();
    }
}
