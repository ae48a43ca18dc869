package com.cyvilor.weex.utils

import android.content.Context
import android.graphics.Color

/**
 * Parses "rgba(r,g,b,a)", spaces allowed, or a hex "#rrggbb". The alpha and a part containing "."
 * are scaled by 255, so "rgba(255,0,0,.5)" gives alpha 127 and alpha 1 gives 255. Fewer than four
 * parts throws.
 */
fun String.argbColor(): Int {
    if (!contains("(")) return Color.parseColor(trim())
    val channels = subSequence(indexOf("(") + 1, indexOf(")"))
        .split(",").map { it.trim() }
        .mapIndexed { i, it -> if (i == 3 || it.contains(".")) "0$it".toDouble().times(255).toInt() else it.toInt() }
    return Color.argb(channels[3], channels[0], channels[1], channels[2])
}

fun Context.appName(): String {
    // Unknown packages fall back to the same name as com.cyvilor.cmrepast.
    return when (this.packageName) {
        "com.cyvilor.cmrepast" -> "超盟餐饮"
        "com.cyvilor.cmsales" -> "盟小二"
        "com.cyvilor.retail" -> "超盟零售"
        else -> "超盟餐饮"
    }
}
