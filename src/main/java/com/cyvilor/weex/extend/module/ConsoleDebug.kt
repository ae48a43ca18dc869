/*
 * Five console debug levels: ALL, then LOG, INFO, WARN and ERROR.
 */
package com.cyvilor.weex.extend.module

enum class ConsoleDebug {
    ALL, LOG, INFO, WARN, ERROR
}
