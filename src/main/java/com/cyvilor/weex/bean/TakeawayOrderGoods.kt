/*
 * Carries one goods line of a takeaway order, with prices, counts and rates kept as strings rather
 * than numbers.
 */
package com.cyvilor.weex.bean

/**
 * Each field defaults to empty, so any of them may be omitted at construction.
 */
data class TakeawayOrderGoods(
    val discount_rate: String = "",
    val goods_discount_type: String = "",
    val goods_id: String = "",
    val goods_name: String = "",
    val goods_number: String = "",
    val goods_price: String = "",
    val id: String = "",
    val goods_attr_text: String = "",
    val picture: String = "",
    val total_price: String = "",
    val vip_price: String = ""
)
