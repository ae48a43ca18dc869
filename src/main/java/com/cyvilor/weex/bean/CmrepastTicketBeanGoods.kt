/*
 * Holds one goods record parsed by Gson, whose SerializedName annotations map each snake_case JSON
 * key onto a Kotlin property.
 */
package com.cyvilor.weex.bean

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, Kotlin also emits a no-argument constructor that Gson can
 * use, so any key missing from the JSON leaves an empty string, 0 or false. Prices, counts and ids
 * stay as strings as received, while isCertainly needs a JSON number and the two flags need
 * booleans. The key mold fills the property type.
 */
data class CmrepastTicketBeanGoods(
    @SerializedName("goods_id")
    val goodsId: String = "",

    @SerializedName("goods_name")
    val goodsName: String = "",

    @SerializedName("goods_number")
    val goodsNumber: String = "",

    @SerializedName("goods_price")
    val goodsPrice: String = "",

    @SerializedName("goods_spec")
    val goodsSpec: String = "",

    @SerializedName("goods_unit")
    val goodsUnit: String = "",

    @SerializedName("goods_unit_num")
    val goodsUnitNum: String = "",

    @SerializedName("has_paid")
    val hasPaid: String = "",

    @SerializedName("id")
    val id: String = "",

    @SerializedName("is_certainly")
    val isCertainly: Int = 0,

    @SerializedName("is_changeable")
    val isChangeable: Boolean = false,

    @SerializedName("is_points_goods")
    val isPointsGoods: Boolean = false,

    @SerializedName("num_retire")
    val numRetire: String = "",

    @SerializedName("num_served")
    val numServed: String = "",

    @SerializedName("points")
    val points: String = "",

    @SerializedName("property")
    val property: String = "",

    @SerializedName("quick_note")
    val quickNote: String = "",

    @SerializedName("refund_num")
    val refundNum: String = "",

    @SerializedName("refund_price")
    val refundPrice: String = "",

    @SerializedName("spec_id")
    val specId: String = "",

    @SerializedName("status")
    val status: String = "",

    @SerializedName("total_price")
    val totalPrice: String = "",

    @SerializedName("mold")
    val type: String = ""
)
