package com.cyvilor.weex.bean

/**
 * The picker component's data: "1" or "2" columns, any other value three.
 */
data class PickerDataColumnBean(
    val column: String = "1",
    val data: List<PickerDataBean> = listOf()
)
