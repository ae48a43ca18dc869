/*
 * Turns JavaScript console calls into ConsoleDebugBean records held by the application singleton
 * through addConsoleDebug. Each of the four methods stores the tag, the data, the current time as
 * yyyy-MM-dd HH:mm:ss and a ConsoleDebug level. The methods differ only in that level, and none
 * returns anything to JavaScript.
 */
package com.cyvilor.weex.extend.module

import com.cyvilor.weex.WXApplication
import com.cyvilor.weex.bean.ConsoleDebugBean
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.common.WXModule
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ConsoleDebugModule : WXModule() {

    @JSMethod
    fun log(tag: String, data: String) {
        // A new SimpleDateFormat is built on each call, so calls share no formatter state. The
        // time recorded is when this native method runs.
        WXApplication.getInstance().addConsoleDebug(
            ConsoleDebugBean(
                tag,
                data,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()),
                ConsoleDebug.LOG
            )
        )
    }

    @JSMethod
    fun info(tag: String, data: String) {
        WXApplication.getInstance().addConsoleDebug(
            ConsoleDebugBean(
                tag,
                data,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()),
                ConsoleDebug.INFO
            )
        )
    }

    @JSMethod
    fun warn(tag: String, data: String) {
        WXApplication.getInstance().addConsoleDebug(
            ConsoleDebugBean(
                tag,
                data,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()),
                ConsoleDebug.WARN
            )
        )
    }

    @JSMethod
    fun error(tag: String, data: String) {
        WXApplication.getInstance().addConsoleDebug(
            ConsoleDebugBean(
                tag,
                data,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()),
                ConsoleDebug.ERROR
            )
        )
    }
}
