/*
 * Carries an event type string and a data map, both defaulting to empty.
 */
package com.cyvilor.weex.bean

data class WeexFireEvent(
    val type: String = "",
    val data: Map<String, Any> = mutableMapOf()
)
