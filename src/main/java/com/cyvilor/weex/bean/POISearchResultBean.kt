/*
 * A place search response: status code, message and a list of places. Each place has a name,
 * address, administrative codes, contact details, type codes, a distance as text and an
 * AnnotationLatLng location.
 */
package com.cyvilor.weex.bean

data class POISearchResultBean(
    val code: String,
    val data: List<POISearchResultData>,
    val message: String
)

data class POISearchResultData(
    val adcode: String,
    val address: String,
    val city: String,
    val citycode: String,
    val distance: String,
    val district: String,
    val email: String,
    val name: String,
    val parkingType: String,
    val pcode: String,
    val postcode: String,
    val province: String,
    val shopID: String,
    val tel: String,
    val type: String,
    val typecode: String,
    val uid: String,
    val website: String,
    val location: AnnotationLatLng
)
