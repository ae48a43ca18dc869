package com.cyvilor.weex.bean

/**
 * The picker component's selection: the index of each wheel and the row it shows.
 */
data class PickerDataResult(
    val index: MutableList<Int>,
    val data: MutableList<PickerDataResultValue>
)
