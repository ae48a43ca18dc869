package com.cyvilor.weex.bean

/**
 * One selected row of the picker component.
 */
data class PickerDataResultValue(
    val id: String,
    val name: String
)
