/*
 * Holds one retail message as immutable values; each property has a default, so any subset can be
 * passed.
 */
package com.cyvilor.weex.bean

data class RetailMessageBean(
    val app_type: Int = 0,
    val create_time: Int = 0,
    val id: String = "",
    val mode: String = "",
    val msg: String = "",
    val order_id: String = "",
    val order_time: Int = 0,
    val pay_money: Double = 0.0,
    val pay_type: String = "",
    val sound: String = "",
    val type: Int = 0,
    val waimai_order_id: String = ""
)
