/*
 * An address and a city, both text that is empty by default.
 */
package com.cyvilor.weex.bean

data class GeoBean(
    val address: String = "",
    val city: String = ""
)
