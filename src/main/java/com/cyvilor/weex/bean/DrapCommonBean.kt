package com.cyvilor.weex.bean

/**
 * A row of the DrapList; its name is the row's title.
 */
data class DrapCommonBean(
    val name: String = ""
)
