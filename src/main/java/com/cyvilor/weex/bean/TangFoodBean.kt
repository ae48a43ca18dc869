/*
 * Holds one order record parsed from JSON with Gson, where each @SerializedName key maps a
 * snake_case or camelCase field onto a Kotlin property. Most amounts, counts, times and ids are
 * kept as strings exactly as received. Only nowtime, rebatePrice, mold and printNumber are Int,
 * userFee is Double, and isPeople and isPointsOrder are Boolean. Line items arrive as a list of
 * CmrepastTicketBeanGoods under goods_list. As a data class it gets value-based equals, hashCode,
 * toString and copy over all of these properties.
 */
package com.cyvilor.weex.bean

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, and
 * Gson can build the object through it. A key missing from the JSON then keeps its default: an
 * empty string, an empty goods list, false, 0 or 0.0. The exceptions are mold and printNumber,
 * which both default to 1. mold is the only var, so it alone can be reassigned after parsing
 * without making a copy.
 */
data class TangFoodBean(
    @SerializedName("account_name")
    val accountName: String = "",
    @SerializedName("remark")
    val remark: String = "",
    @SerializedName("add_num")
    val addNum: String = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("board_id")
    val boardId: String = "",
    @SerializedName("board_num")
    val boardNum: String = "",
    @SerializedName("cash_amount")
    val cashAmount: String = "",
    @SerializedName("change_back")
    val changeBack: String = "",
    @SerializedName("cover_charge_price")
    val coverChargePrice: String = "",
    @SerializedName("cover_charge_status")
    val coverChargeStatus: String = "",
    @SerializedName("cover_charge_t_price")
    val coverChargeTPrice: String = "",
    @SerializedName("cover_charge_type")
    val coverChargeType: String = "",
    @SerializedName("createtime")
    val createtime: String = "",
    @SerializedName("discount")
    val discount: String = "",
    @SerializedName("employee_name")
    val employeeName: String = "",
    @SerializedName("finishtime")
    val finishtime: String = "",
    @SerializedName("goods_list")
    val goodsList: List<CmrepastTicketBeanGoods> = emptyList(),
    @SerializedName("goods_num")
    val goodsNum: String = "",
    @SerializedName("is_people")
    val isPeople: Boolean = false,
    @SerializedName("is_points_order")
    val isPointsOrder: Boolean = false,
    @SerializedName("mold")
    var mold: Int = 1,
    @SerializedName("nick_name")
    val nickName: String = "",
    @SerializedName("note_general")
    val noteGeneral: String = "",
    @SerializedName("note_special")
    val noteSpecial: String = "",
    @SerializedName("nowtime")
    val nowtime: Int = 0,
    @SerializedName("order_id")
    val orderId: String = "",
    @SerializedName("order_status")
    val orderStatus: String = "",
    @SerializedName("order_status_txt")
    val orderStatusTxt: String = "",
    @SerializedName("pay_amount")
    val payAmount: String = "",
    @SerializedName("pay_type")
    val payType: String = "",
    @SerializedName("pay_type_txt")
    val payTypeTxt: String = "",
    @SerializedName("payment")
    val payment: String = "",
    @SerializedName("people_num")
    val peopleNum: String = "",
    @SerializedName("rebate_price")
    val rebatePrice: Int = 0,
    @SerializedName("refund_amount")
    val refundAmount: String = "",
    @SerializedName("serial_num")
    val serialNum: String = "",
    @SerializedName("served_num")
    val servedNum: String = "",
    @SerializedName("shop_name")
    val shopName: String = "",
    @SerializedName("store_activity")
    val storeActivity: String = "",
    @SerializedName("suid")
    val suid: String = "",
    @SerializedName("tallyType")
    val tallyType: String = "",
    @SerializedName("target")
    val target: String = "",
    @SerializedName("total_amount")
    val totalAmount: String = "",
    @SerializedName("total_number")
    val totalNumber: String = "",
    @SerializedName("seller_cancel_reason")
    val sellerCancelReason: String = "",
    @SerializedName("used_point")
    val usedPoint: String = "",
    @SerializedName("total_jifen")
    val totalJifen: String = "",
    @SerializedName("user_fee")
    val userFee: Double = 0.0,
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("printNumber")
    val printNumber: Int = 1
)
