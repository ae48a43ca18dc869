/*
 * Circle parameters (centre, radius, line width and colours), all held as text that is empty by
 * default.
 */
package com.cyvilor.weex.bean

data class AddCircleBean(
    val latitude: String = "",
    val longitude: String = "",
    val radius: String = "",
    val lineWidth: String = "",
    val fillColor: String = "",
    val strokeColor: String = ""
)
