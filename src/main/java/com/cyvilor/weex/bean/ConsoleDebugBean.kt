/*
 * One console entry: tag, text data, date string and its ConsoleDebug type.
 */
package com.cyvilor.weex.bean

import com.cyvilor.weex.extend.module.ConsoleDebug

data class ConsoleDebugBean(val tag: String, val data: String, val date: String, val type: ConsoleDebug)
