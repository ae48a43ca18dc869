// Stand-in for PictureSelector 2.x's rxbus2 ThreadMode: where a @Subscribe method runs.
package com.luck.picture.lib.rxbus2;

public enum ThreadMode {
    /** On the main thread: at once when posted there, else posted to it. */
    MAIN
}
