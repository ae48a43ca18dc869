package com.cyvilor.weex.bean

/**
 * One TSC label (table card) as the page sends it to bluetoothPrinteUsingTscCommand.
 */
data class TSCTableInfoBean(
    val bp_title: String = "",
    val bp_order_id: String = "",
    val bp_date: String = "",
    val title: String = "",
    val desc: String = "",
    val bp_shop_name: String = "",
    val bp_time: String = "",
    val bp_qrcode: String = ""
)

typealias TableListItemBean = TSCTableInfoBean
