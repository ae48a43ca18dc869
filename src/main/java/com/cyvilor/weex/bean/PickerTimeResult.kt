package com.cyvilor.weex.bean

/**
 * The date picker component's selection; month is 1-based, timestamp in seconds.
 */
data class PickerTimeResult(
    val year: String,
    val month: String,
    val day: String,
    val timestamp: String
)
