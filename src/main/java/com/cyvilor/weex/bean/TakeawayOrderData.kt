/*
 * Flat data of one takeaway order: header text, the goods list, charges and discounts, payment and
 * the customer, with every amount kept as a string.
 */
package com.cyvilor.weex.bean

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; printNumber
 * defaults to 1 and goods_list to an empty list.
 */
data class TakeawayOrderData(
    val serial_num: String = "",
    val shop_name: String = "",
    val pre_order_title: String = "",
    val pre_order_time: String = "",
    val mark: String = "",
    val goods_list: List<TakeawayOrderGoods> = emptyList(),
    val goods_total_num: String = "",
    val packing_charges: String = "",
    val delivery_cost: String = "",
    val total_amount: String = "",
    val new_customer_title: String = "",
    val new_customer_discount_amount: String = "",
    val mj_discount_amount: String = "",
    val pt_discount_amount: String = "",
    val vip_total_discount: String = "",
    val coupon_amount: String = "",
    val vip_pay_amount: String = "",
    val payment: String = "",
    val points: String = "",
    val order_id: String = "",
    val create_time_format: String = "",
    val user: TakeawayOrderUser = TakeawayOrderUser(),
    val printNumber: Int = 1
)
