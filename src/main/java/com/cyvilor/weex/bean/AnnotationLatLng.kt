/*
 * A latitude and longitude pair held as text, empty by default.
 */
package com.cyvilor.weex.bean

data class AnnotationLatLng(
    val latitude: String = "",
    val longitude: String = ""
)
