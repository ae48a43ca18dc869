/*
 * Six string fields for a status bar style, each defaulting to an empty string.
 */
package com.cyvilor.weex.bean

data class StatusBarColorBean(
    val type: String = "",
    val color: String = "",
    val iconName: String = "",
    val startColor: String = "",
    val endColor: String = "",
    val isHorizontal: String = ""
)
