/*
 * Carries message settings and order counts as plain strings, each defaulting to empty.
 */
package com.cyvilor.weex.bean

/**
 * Counts and volumes stay strings, so callers must parse them before any arithmetic.
 */
data class MessageManageBean(
    val id: String = "",
    val lasttime: String = "",
    val max_volume: String = "",
    val new_order_notice: String = "",
    val new_order_num: String = "",
    val refund_order_num: String = "",
    val success_order_num: String = "",
    val uid: String = "",
    val volume: String = ""
)
