package com.cyvilor.weex.bean

/**
 * A row of the picker component; the wheel shows its name.
 */
data class PickerDataBean(
    var id: String = "",
    var name: String = "",
    var child: MutableList<PickerDataBean> = mutableListOf()
) {
    override fun toString(): String = name
}
