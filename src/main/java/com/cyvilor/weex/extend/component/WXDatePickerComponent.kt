/*
 * Wraps a pickerview TimePickerView as a Weex component for picking dates and times. The host view
 * is built once from a TimePickerBuilder. The Weex props that follow change that builder: mode,
 * colors, text size, range and initial date. Half a second later, a delayed call builds again into
 * the existing view. A chosen date reaches script either as a didSelectedDate event, when
 * autoSelected is on and script listens, or through the getCurrentSelectedDate callback; both
 * carry JSON of year, month, day and a Unix timestamp in seconds.
 */
package com.cyvilor.weex.extend.component

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.cyvilor.weex.R
import com.cyvilor.weex.bean.PickerTimeResult
import com.google.gson.Gson
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXComponentProp
import com.taobao.weex.ui.component.WXVContainer
import java.util.Calendar
import java.util.Date

/**
 * 一个时间选择器
 */
class WXDatePickerComponent : WXComponent<ViewGroup> {
    /**
     * Mirrors whether script has a didSelectedDate listener; addEvent and removeEvent keep it
     * current, and the change listener checks it.
     */
    private var didSelectedDate = false

    internal var wxInstance: WXSDKInstance

    internal lateinit var timePickerBuilder: TimePickerBuilder

    internal lateinit var timePickerView: TimePickerView

    constructor(instance: WXSDKInstance, parent: WXVContainer<*>, basicComponentData: BasicComponentData<*>):super(instance,parent,basicComponentData){
        wxInstance = instance
    }

    constructor(instance: WXSDKInstance, parent: WXVContainer<*>, type: Int, basicComponentData: BasicComponentData<*>): super(instance,parent,type,basicComponentData){
        wxInstance = instance
    }

    override fun initComponentHostView(context: Context): ViewGroup {
        // The select listener is left empty, so results reach script only through the change
        // listener or getCurrentSelectedDate.
        timePickerBuilder = TimePickerBuilder(context, object : OnTimeSelectListener {
            override fun onTimeSelect(p0: Date?, p1: View?) {
            }

        }).setLayoutRes(R.layout.pickerview_time_notitle
        ).setLabel("", "", "", "", "", "", "").setDate(Calendar.getInstance())
                .setTypeface(Typeface.DEFAULT_BOLD).setLineSpacingMultiplier(2.0f)
                .isLine(true).setOutSideCancelable(false)

        // Handler() binds to the calling thread's looper. The builder keeps receiving prop values
        // after initComponentHostView returns, and this later build with the existing view is the
        // only point that uses the builder again.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                timePickerBuilder.build(timePickerView)
            }
        }, 500)
        // Built at once so a root view can be returned; the delayed call above reads
        // timePickerView when it runs, which is after this assignment.
        timePickerView = timePickerBuilder.build()
        return timePickerView.rootView
    }

    @WXComponentProp(name = "datePickerMode")
    fun datePickerMode(value: String ) {
        timePickerBuilder.setType(switchDatePickerMode(value))
    }

    @WXComponentProp(name = "textColorOfSelectedRow")
    fun textColorOfSelectedRow(value: String ) {
        timePickerBuilder.setTextColorCenter(argbColor(value))
    }

    @WXComponentProp(name = "textFontOfSelectedRow")
    fun textFontOfSelectedRow(value: String ) {
        // The text size must be an integer string; a value such as "18.5", or an empty one, throws
        // NumberFormatException.
        timePickerBuilder.setContentTextSize(value.toInt())
    }

    @WXComponentProp(name = "textColorOfOtherRow")
    fun textColorOfOtherRow(value: String ) {
        timePickerBuilder.setTextColorOut(argbColor(value))
    }

    @WXComponentProp(name = "textFontOfOtherRow")
    fun textFontOfOtherRow(value: String ) {
    }

    @WXComponentProp(name = "lineBackgroundColor")
    fun lineBackgroundColor(value: String ) {
        // Both this prop and middleViewBackgroundColor set the divider color. They differ only in
        // the isLine flag, so whichever prop arrives last decides it.
        timePickerBuilder.setDividerColor(argbColor(value)).isLine(true)
    }

    @WXComponentProp(name = "middleViewBackgroundColor")
    fun middleViewBackgroundColor(value: String ) {
        timePickerBuilder.setDividerColor(argbColor(value)).isLine(false)
    }

    @WXComponentProp(name = "maximumDateString")
    fun maximumDateString(value: String) {
        val calendar = Calendar.getInstance()
        // Timestamps arrive in seconds and Date takes milliseconds, hence × 1000; a non-numeric
        // string throws NumberFormatException.
        calendar.time = Date(value.toLong() * 1000)
        timePickerBuilder.setEndDate(calendar)
    }

    @WXComponentProp(name = "minimunDateString")
    fun minimunDateString(value: String) {
        val calendar = Calendar.getInstance()
        calendar.time = Date(value.toLong() * 1000)
        timePickerBuilder.setStartDate(calendar)
    }

    @WXComponentProp(name = "defaultTimestamp")
    fun defaultTimestamp(defaultTimestamp: String) {
        val calendar = Calendar.getInstance()
        calendar.time = Date(defaultTimestamp.toLong() * 1000)
        timePickerBuilder.setDate(calendar)
    }

    @WXComponentProp(name = "autoSelected")
    fun autoSelected(value: String) {
        // toBoolean is true only for "true" in any letter case. Any other value installs no change
        // listener, so no didSelectedDate events fire.
        if (value.toBoolean()) {
            timePickerBuilder.setTimeSelectChangeListener {
                val calendar = Calendar.getInstance()
                calendar.time = it
                if (didSelectedDate ) {
                    // Calendar.MONTH counts from 0, so 1 is added. The timestamp is divided by
                    // 1000 to give seconds, matching the input props.
                    fireEvent("didSelectedDate", mutableMapOf(Pair("didSelectedDate",
                            Gson().toJson(PickerTimeResult(calendar[Calendar.YEAR].toString(),
                                    (calendar[Calendar.MONTH] + 1).toString(),
                                    calendar[Calendar.DATE].toString(),
                                    (it.time / 1000).toString())))))
                }

            }
        }
    }

    override fun addEvent(type: String?) {
        super.addEvent(type)
        when (type) {
            "didSelectedDate" -> didSelectedDate = true
        }
    }

    override fun removeEvent(type: String?) {
        super.removeEvent(type)
        when (type) {
            "didSelectedDate" -> didSelectedDate = false
        }
    }

    // 获取当前选择的时间 datePicker.getCurrentSelectedDate(function (date) {});
    @JSMethod(uiThread = true)
    fun getCurrentSelectedDate(  jsCallback: JSCallback) {
        val calendar = Calendar.getInstance()
        // Builds the same JSON shape as the didSelectedDate event from the date that
        // timePickerView returns.
        val date = timePickerView.returnDataNocallback()
        calendar.time = date
        jsCallback.invoke(Gson().toJson(PickerTimeResult(calendar[Calendar.YEAR].toString(),
                (calendar[Calendar.MONTH] + 1).toString(),
                calendar[Calendar.DATE].toString(),
                (date.time / 1000).toString())))
    }

    /**
     * Turns a mode name into the seven-flag array passed to setType. Each mode switches on a
     * different set of positions: datePickerModeDate sets the first three, and
     * datePickerModeYearWeek sets the first and seventh. Unknown names fall to the else branch,
     * which sets only the fourth and fifth.
     */
    private fun switchDatePickerMode(datePickerMode: String): BooleanArray {
        return when (datePickerMode) {
            "datePickerModeDate" -> booleanArrayOf(true, true, true, false, false, false, false)
            "datePickerModeYearAndMonth" ->
                booleanArrayOf(true, true, false, false, false, false, false)
            "datePickerModeMonthDay" -> booleanArrayOf(false, true, true, false, false, false, false)
            "datePickerModeMonthDayHour" ->
                booleanArrayOf(false, true, true, true, false, false, false)
            "datePickerModeDateHour" ->
                booleanArrayOf(true, true, true, true, false, false, false)
            "datePickerModeYear" -> booleanArrayOf(true, false, false, false, false, false, false)
            "datePickerModeYearWeek" ->
                booleanArrayOf(true, false, false, false, false, false, true)
            else -> booleanArrayOf(false, false, false, true, true, false, false)
        }
    }

    // 解析形如 rgba(r,g,b,a) 或 #rrggbb 的颜色，alpha 与带小数点的分量按 0~1 换算成 0~255
    private fun argbColor(value: String ): Int {
        if (!value.contains("(")) return Color.parseColor(value.trim())
        // "rgba(255, 0, 0, 0.5)" splits into ["255","0","0","0.5"], spaces dropped. Exactly four
        // components are expected, with alpha last.
        val values = value.substring(value.indexOf("(") + 1, value.indexOf(")")).split(",").map { it.trim() }


        // Alpha and a component with a dot are scaled from 0–1: "0.5" becomes "00.5", which gives
        // 0.5 × 255 = 127.5, truncated to 127, and alpha "1" gives 255. Other integers pass through
        // unchanged.
        val rgba = values.mapIndexed { i, it ->
           if (i == 3 || it.contains(".")) {
               ("0" + it).toDouble() * 255.0
           }else {
               it.toInt()
           }
        }
        // Color.argb takes alpha first, so the fourth parsed value, at index 3, leads, and each
        // component is truncated to Int here.
        return Color.argb(rgba[3].toInt(), rgba[0].toInt(), rgba[1].toInt(), rgba[2].toInt())
    }
}
