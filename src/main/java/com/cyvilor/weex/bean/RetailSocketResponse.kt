/*
 * A socket message carrying only an order id, empty by default.
 */
package com.cyvilor.weex.bean

data class RetailSocketResponse(
    val order_id: String = ""
)
