/*
 * A nullable version and hot-update status, plus a non-null url defaulting to empty.
 */
package com.cyvilor.weex.bean

data class UpdateInfoBean(
    val version: String? = null,
    val hotupdate_status: String? = null,
    val url: String = ""
)
