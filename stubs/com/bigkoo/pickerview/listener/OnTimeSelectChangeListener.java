/* Stand-in for Android-PickerView (com.bigkoo.pickerview, the app's modified 4.1 fork): OnTimeSelectChangeListener. */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
