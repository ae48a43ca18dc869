/*
 * A key and value pair of strings, both empty by default.
 */
package com.cyvilor.weex.bean

data class DataWithObjectBean(val key: String = "", val value: String = "")
