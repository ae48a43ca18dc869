/*
 * Two coordinate pairs, from and to, held as text that is empty by default.
 */
package com.cyvilor.weex.bean

data class AnnotationDistanceLatLng(
    val fromLatitude: String = "",
    val fromLongitude: String = "",
    val toLatitude: String = "",
    val toLongitude: String = ""
)
