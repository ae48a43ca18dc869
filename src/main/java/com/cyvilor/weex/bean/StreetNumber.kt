/*
 * Street name and number, a distance, and an AnnotationLatLng location, all required with no
 * defaults.
 */
package com.cyvilor.weex.bean

data class StreetNumber(
    val distance: String,
    val location: AnnotationLatLng,
    val number: String,
    val street: String
)
