/*
 * Holds a takeaway order's contact and delivery details as strings, each defaulting to empty so
 * any may be omitted.
 */
package com.cyvilor.weex.bean

data class TakeawayOrderUser(
        val address: String = "",
        val id: String = "",
        val mobile: String = "",
        val name: String = "",
        val virtual_mobile: String = "",
        val province: String = ""
)
