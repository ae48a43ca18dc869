/*
 * Lets a dialog hand its dismissal to an OnDismissListener and report whether it is showing.
 */
package com.cyvilor.weex.dialog

interface DismissListenable {
    fun setOnDismissListener(listener: OnDismissListener?)

    fun isShowing(): Boolean
}

interface OnDismissListener {
    fun onDismiss(dialog: DismissListenable)
}
