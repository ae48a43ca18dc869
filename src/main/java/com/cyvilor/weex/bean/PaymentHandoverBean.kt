/*
 * Shift handover figures: shop, cashier, work start and close, three price fields, and sale price
 * and number, all as text.
 */
package com.cyvilor.weex.bean

data class PaymentHandoverBean(
    val shop_name: String = "",
    val cashier_name: String = "",
    val work_begin: String = "",
    val work_close: String = "",
    val wx_price: String = "",
    val zfb_price: String = "",
    val ysf_price: String = "",
    val sale_price: String = "",
    val sale_number: String = ""
)
