/*
 * A geocoding response: status code, message and a list of matches. Each match has administrative
 * names and codes, a formatted address, a match level and coordinates.
 */
package com.cyvilor.weex.bean

data class GeoResultBean(
    val code: String,
    val data: List<GeoResultData>,
    val message: String
)

data class GeoResultData(
    val adcode: String,
    val building: String,
    val city: String,
    val citycode: String,
    val district: String,
    val formattedAddress: String,
    val level: String,
    val location: AnnotationLatLng,
    val neighborhood: String,
    val province: String,
    val township: String
)
