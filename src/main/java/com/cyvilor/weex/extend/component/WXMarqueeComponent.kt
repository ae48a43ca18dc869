/*
 * Hosts a TextView set up to scroll one line of text repeatedly; the value prop replaces its text.
 */
package com.cyvilor.weex.extend.component

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXComponentProp
import com.taobao.weex.ui.component.WXVContainer

/**
 * A single line of text that scrolls across (marquee).
 */
class WXMarqueeComponent(
    instance: WXSDKInstance,
    parent: WXVContainer<*>,
    basicComponentData: BasicComponentData<*>
) : WXComponent<TextView>(instance, parent, basicComponentData) {

    override fun initComponentHostView(context: Context): TextView {
        val textView = TextView(context)
        // A marquee only runs on a single line; wrapped text would not scroll.
        textView.setSingleLine()
        textView.ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 repeats the marquee without limit.
        textView.marqueeRepeatLimit = -1
        // A marquee scrolls only while the TextView is selected or focused, so selecting it starts
        // the scroll without needing focus.
        textView.isSelected = true
        return textView
    }

    @WXComponentProp(name = "value")
    fun setValue(value: String) {
        hostView.text = value
    }
}
