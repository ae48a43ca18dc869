/*
 * The outcome of a scan: a code and the result text.
 */
package com.cyvilor.weex.bean

data class ScanResultBean(val code: String, val result: String)
