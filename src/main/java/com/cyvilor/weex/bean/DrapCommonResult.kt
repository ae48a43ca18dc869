package com.cyvilor.weex.bean

/**
 * The positions of a dragged DrapList row, before and after.
 */
data class DrapCommonResult(
    val from: String,
    val to: String
)
