/* Stand-in for Android-PickerView (com.bigkoo.pickerview, the app's modified 4.1 fork): OnTimeSelectListener. */
package com.bigkoo.pickerview.listener;

import android.view.View;
import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
