/* Stand-in for Android-PickerView (com.bigkoo.pickerview, the app's modified 4.1 fork): OnOptionsSelectChangeListener. */
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
