package com.cyvilor.weex.bean

/**
 * Only cityLimit and sortrule have non-empty defaults, "1" and "0".
 */
data class POISearchBean(
    val keywords: String = "",//关键字
    val city: String = "",//城市
    val types: String = "",//POI类型
    val cityLimit: String = "1",//是否限制城市范围内搜索
    val sortrule: String = "0",//排序
    val latitude: String = "",//纬度
    val longitude: String = ""//经度
)
