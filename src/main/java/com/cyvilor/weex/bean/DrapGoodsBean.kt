package com.cyvilor.weex.bean

/**
 * A row of the DrapList in TYPE_REPAST mode.
 */
data class DrapGoodsBean(
    var name: String = "",
    var status: String = "",
    var checked: Boolean = false
)
