/*
 * Holds one takeout order record as Gson deserializes it: every constructor property is bound
 * through @SerializedName to its JSON key, which is snake_case except "printNumber". The record
 * carries order, payment, delivery, rider, cancellation, transfer and customer fields, plus a
 * nested goods list of CmrepastTicketBeanGoods. It has no methods or shared state, so the values
 * come from the JSON (or from caller-supplied constructor arguments) and nothing is checked or
 * converted afterward. Money, time and status values are plain strings, so any arithmetic, date
 * parsing or status comparison is left to the code that reads this bean.
 */
package com.cyvilor.weex.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor on the JVM. Gson
 * can use that constructor, and a key absent from the JSON then keeps its default: an empty
 * string, an empty goods list, false for isPointsOrder, or 1 for mold, printNumber and serialNum.
 * lasttime is typed Any?, so Gson maps whatever JSON value arrives to a generic type, for example
 * a string, a number or a map. Its default is a fresh Any(), and data-class equality compares
 * lasttime too, so two beans built entirely from defaults are not equal.
 */
data class TakeoutFoodBean(
        @SerializedName("add_num")
        val addNum: String = "",
        @SerializedName("address")
        val address: String = "",
        @SerializedName("address_id")
        val addressId: String = "",
        @SerializedName("arrived_time")
        val arrivedTime: String = "",
        @SerializedName("booking_time")
        val bookingTime: String = "",
        @SerializedName("cancel_type")
        val cancelType: String = "",
        @SerializedName("cm_order_id")
        val cmOrderId: String = "",
        @SerializedName("cm_vip_mobile")
        val cmVipMobile: String = "",
        @SerializedName("delivery_cost")
        val deliveryCost: String = "",
        @SerializedName("delivery_deduction_amout")
        val deliveryDeductionAmout: String = "",
        @SerializedName("eid")
        val eid: String = "",
        @SerializedName("goods_list")
        val goodsList: List<CmrepastTicketBeanGoods> = listOf(),
        @SerializedName("total_num")
        val totalNum: String = "",
        @SerializedName("id")
        val id: String = "",

        @SerializedName("is_delivery_deduction")
        val isDeliveryDeduction: String = "",
        @SerializedName("is_points_order")
        val isPointsOrder: Boolean = false,
        @SerializedName("is_return_delivery")
        val isReturnDelivery: String = "",
        @SerializedName("lasttime")
        val lasttime: Any? = Any(),
        @SerializedName("lat")
        val lat: String = "",
        @SerializedName("lng")
        val lng: String = "",
        @SerializedName("make_time")
        val makeTime: String = "",
        @SerializedName("mini_program_type")
        val miniProgramType: String = "",
        @SerializedName("no_receive_send")
        val noReceiveSend: String = "",
        @SerializedName("order_cancel_finishtime")
        val orderCancelFinishtime: String = "",
        @SerializedName("order_cancel_reason")
        val orderCancelReason: String = "",
        @SerializedName("order_cancel_status")
        val orderCancelStatus: String = "",
        @SerializedName("order_id")
        val orderId: String = "",
        @SerializedName("packing_charges")
        val packingCharges: String = "",
        @SerializedName("pay_time")
        val payTime: String = "",
        @SerializedName("pickup_code")
        val pickupCode: String = "",
        @SerializedName("pre_shippingtime")
        val preShippingtime: String = "",
        @SerializedName("province")
        val province: String = "",
        @SerializedName("refund_status")
        val refundStatus: String = "",
        @SerializedName("refuse_reason")
        val refuseReason: String = "",
        @SerializedName("rider_mobile")
        val riderMobile: String = "",
        @SerializedName("rider_name")
        val riderName: String = "",
        @SerializedName("rider_type")
        val riderType: String = "",
        @SerializedName("refund_amount")
        val refundAmount: String = "",
        @SerializedName("seller_cancel_reason")
        val sellerCancelReason: String = "",
        @SerializedName("send_time")
        val sendTime: String = "",
        @SerializedName("served_num")
        val servedNum: String = "",
        @SerializedName("shop_name")
        val shopName: String = "",
        @SerializedName("status")
        val status: String = "",
        @SerializedName("taking_order_time")
        val takingOrderTime: String = "",
        @SerializedName("target")
        val target: String = "",
        @SerializedName("tdpid")
        val tdpid: String = "",
        @SerializedName("transfer_id")
        val transferId: String = "",
        @SerializedName("transfer_mobile")
        val transferMobile: String = "",
        @SerializedName("transfer_reason")
        val transferReason: String = "",
        @SerializedName("transfer_receiver_name")
        val transferReceiverName: String = "",
        @SerializedName("transfer_receiver_type")
        val transferReceiverType: String = "",
        @SerializedName("transfer_time")
        val transferTime: String = "",

        @SerializedName("user_cancel_createtime")
        val userCancelCreatetime: String = "",
        @SerializedName("user_cancel_picture")
        val userCancelPicture: String = "",
        @SerializedName("user_cancel_reason")
        val userCancelReason: String = "",
        @SerializedName("user_mobile")
        val userMobile: String = "",
        @SerializedName("user_name")
        val userName: String = "",
        @SerializedName("mold")
        val mold: Int = 1,
        @SerializedName("printNumber")
        val printNumber: Int = 1,
        @SerializedName("serial_num")
        val serialNum: Int = 1,
        @SerializedName("note_general")
        val noteGeneral: String = "",
        @SerializedName("note_special")
        val noteSpecial: String = "",
        @SerializedName("virtual_mobile")
        val virtualMobile: String = "",
        @SerializedName("extend_mobile")
        val extendMobile: String = "",
        @SerializedName("discount")
        val discount: String = "",
        @SerializedName("account_name")
        val accountName: String = "",
        @SerializedName("remark")
        val remark: String = "",
        @SerializedName("user_content")
        val userContent: String = "",
        @SerializedName("total_jifen")
        val totalJifen: String = "",
        @SerializedName("rider_desc")
        val riderDesc: String = "",
        @SerializedName("pay_amount")
        val payAmount: String = ""
)
