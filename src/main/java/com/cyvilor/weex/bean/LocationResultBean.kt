/*
 * A location response: status code, message and one result. The result holds area and point names,
 * administrative names and codes, street details and coordinates, all as strings.
 */
package com.cyvilor.weex.bean

data class LocationResultBean(
    val code: String,
    val data: LocationResultData,
    val message: String
)

data class LocationResultData(
    val aoiName: String,
    val poiName: String,
    val adCode: String,
    val city: String,
    val cityCode: String,
    val country: String,
    val district: String,
    val address: String,
    val latitude: String,
    val longitude: String,
    val streetNum: String,
    val province: String,
    val street: String
)
