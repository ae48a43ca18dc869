/*
 * A reverse geocoding response: status, message, and the address both split into parts and as one
 * formatted line.
 */
package com.cyvilor.weex.bean

data class ReGeoResultBean(
    val code: String,
    val data: ReGeoResultData,
    val message: String
)

data class ReGeoResultData(
    val addressComponent: AddressComponent,
    val formattedAddress: String
)
