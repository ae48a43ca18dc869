/*
 * A retail order: shop, cashier, finish time, goods lines, totals, discount amounts, payment type
 * and amount, and change, mostly as text. youhui_type defaults to 0 and printNumber to 1.
 */
package com.cyvilor.weex.bean

data class RetailOrderBean(
    val shop_name: String = "",
    val order_id: String = "",
    val cashier_name: String = "",
    val finish_format: String = "",
    val goods_list: List<RetailOrderGoods> = emptyList(),
    val total_num: String = "",
    val total_price: String = "",
    val youhui_type: Int = 0,
    val youhui_price: String = "",
    val memjan_price: String = "",
    val member_youhui_price: String = "",
    val coupons_youhui_price: String = "",
    val total_receivable: String = "",
    val yue_pay_price: String = "",
    val pay_type: String = "",
    val pay_price: String = "",
    val change: String = "",
    val jifen: String = "",
    val printNumber: Int = 1
)
