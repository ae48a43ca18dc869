/*
 * Holds one socket message; response defaults to an empty list rather than null.
 */
package com.cyvilor.weex.bean

data class RetailSocketBean(
    val action: String = "",
    val response: List<RetailSocketResponse> = emptyList(),
    val seqId: String = "",
    val type: Int = 0,
    val voice_msg: String = ""
)
