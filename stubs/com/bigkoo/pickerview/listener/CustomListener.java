/* Stand-in for Android-PickerView (com.bigkoo.pickerview, the app's modified 4.1 fork): CustomListener. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
