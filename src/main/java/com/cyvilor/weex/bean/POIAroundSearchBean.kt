package com.cyvilor.weex.bean

/**
 * Coordinates are kept as text, and any field not given stays empty.
 */
data class POIAroundSearchBean(
    val latitude: String = "",//纬度
    val longitude: String = "",//经度
    val keywords: String = "",//关键字
    val sortrule: String = ""//排序
)
