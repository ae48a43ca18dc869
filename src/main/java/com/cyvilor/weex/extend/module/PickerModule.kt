/*
 * Exposes picker dialogs to Weex JavaScript: showPickerView shows a one-column list picker, and
 * showDatePicker shows either a single date/time wheel docked at the bottom or top, or a two-step
 * range picker. Each call parses its JSON argument into a PickerModuleBean with Gson, builds the
 * dialog with the pickerview builders, and answers through the JSCallback with either a JSON
 * string or an epoch-seconds string. The range picker keeps its dialog, its two text views and the
 * isBtnTime2 flag in fields, because the layout callback, click handlers and wheel listeners set
 * up in showTimeslot read and change them later. Times shown in the two text views are written by
 * getTime and read back by getCurrentSelectTime, so the two must agree on each mode's pattern.
 */
package com.cyvilor.weex.extend.module

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.StringOrientationBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.cyvilor.weex.R
import com.cyvilor.weex.bean.PickerModuleBean
import com.google.gson.Gson
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/*
 * 选择器Module
 */
class PickerModule : WXModule() {

    /**
     * Range dialog built by showTimeslot. It is assigned only after build() returns, and it is
     * read only from click handlers, the select listener and switchBtnTime, which all run on later
     * user action.
     */
    private lateinit var pvTimeslot: TimePickerView
    /**
     * True while the end view is the one being edited, so the wheel-change listener writes into
     * btn_time2, and into btn_time1 otherwise. As a field it keeps its value across showDatePicker
     * calls and is cleared only by a completed second confirm or a tap on btn_time1.
     */
    private var isBtnTime2 = false
    /**
     * Start and end text views of the range layout, bound in customLayout. Besides showing the
     * picked values, their text is the only record of them and is parsed back by
     * getCurrentSelectTime.
     */
    private lateinit var btn_time1: TextView
    private lateinit var btn_time2: TextView

    /**
     * Shows pickerViewBean.dataArray as one wheel; on confirm the callback gets a JSON string with
     * index and text, e.g. picking the third of ["a","b","c"] returns index 2 and text "c".
     * Orientation "0" uses OptionsPickerBuilder; any other value uses StringOrientationBuilder
     * with identical styling.
     */
    @JSMethod
    fun showPickerView(data: String, jsCallback: JSCallback) {
        val pickerViewBean = Gson().fromJson(data, PickerModuleBean::class.java)
        // The Weex instance's context must be an Activity; the cast throws otherwise.
        val context = mWXSDKInstance.context as Activity

        if ("0" == pickerViewBean.orientation) {
            val pvCustomOptions = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, _, _, _ ->
                //返回的分别是三个级别的选中位置
                val jsonObject = JSONObject()
                // Only the first-level position is used, since the picker is fed a single list and
                // the other levels are ignored.
                jsonObject["index"] = options1
                jsonObject["text"] = pickerViewBean.dataArray[options1]
                // toJSONString serialises the fastjson object, so JS receives a string it has to
                // parse itself.
                jsCallback.invoke(jsonObject.toJSONString())
            })
                    .setContentTextSize(pickerViewBean.titleLabelFont.toInt())//设置滚轮文字大小
                    .setTextColorCenter(switchColor(context, pickerViewBean.titleLabelTextColor)) //设置选中项文字颜色
                    .setTextColorOut(switchColor(context, pickerViewBean.textColorOfOtherRow)) //设置非选中文字颜色
                    .setDividerColor(switchColor(context, pickerViewBean.middleViewBackgroundColor))//设置分隔线的颜色
                    .setTypeface(Typeface.DEFAULT_BOLD) //设置文字字体加粗
                    .setLineSpacingMultiplier(2.0f) //设置间距
                    .setTitleText(pickerViewBean.title) //设置标题
                    .setOutSideCancelable(pickerViewBean.outSideCancelable.toBoolean()) //点击外部区域是否关闭
                    .build<String>()
            // The same list backs the wheel and the lookup in the select listener, so a position
            // always indexes the item shown.
            pvCustomOptions.setPicker(pickerViewBean.dataArray)
            pvCustomOptions.show()
        } else {
            val pvString = StringOrientationBuilder(context, OnOptionsSelectListener { options1, _, _, _ ->
                //返回的分别是三个级别的选中位置
                val jsonObject = JSONObject()
                jsonObject["index"] = options1
                jsonObject["text"] = pickerViewBean.dataArray[options1]
                jsCallback.invoke(jsonObject.toJSONString())
            })
                    .setContentTextSize(pickerViewBean.titleLabelFont.toInt())//设置滚轮文字大小
                    .setTextColorCenter(switchColor(context, pickerViewBean.titleLabelTextColor)) //设置选中项文字颜色
                    .setTextColorOut(switchColor(context, pickerViewBean.textColorOfOtherRow)) //设置非选中文字颜色
                    .setDividerColor(switchColor(context, pickerViewBean.middleViewBackgroundColor))//设置分隔线的颜色
                    .setTypeface(Typeface.DEFAULT_BOLD) //设置文字字体加粗
                    .setLineSpacingMultiplier(2.0f) //设置间距
                    .setTitleText(pickerViewBean.title) //设置标题
                    .setOutSideCancelable(pickerViewBean.outSideCancelable.toBoolean()) //点击外部区域是否关闭
                    .build()
            pvString.setPicker(pickerViewBean.dataArray)
            pvString.show()
        }
    }

    private fun initCustomOptionPicker() {

        val options1Items: MutableList<String> = ArrayList<String>()
        options1Items.add("1")
        options1Items.add("2")
        options1Items.add("3")
    }

    /**
     * Dispatches on style: "sheet" docks a single picker at the bottom, "sheetTop" at the top, and
     * any other value, a missing one included, opens the two-step range picker.
     */
    @JSMethod
    fun showDatePicker(data: String, jsCallback: JSCallback) {
        val pickerViewBean = Gson().fromJson(data, PickerModuleBean::class.java)
        val context = mWXSDKInstance.context as Activity

        if ("sheet" == pickerViewBean.style) {//底部
            showTimePicker(context, jsCallback, pickerViewBean, Gravity.BOTTOM)
        } else if ("sheetTop" == pickerViewBean.style) {//顶部
            showTimePicker(context, jsCallback, pickerViewBean, Gravity.TOP)
        } else {//时间段
            // No gravity is passed here, so the range dialog keeps the builder's default placement
            // and uses its own layout.
            showTimeslot(context, jsCallback, pickerViewBean)
        }

    }

    /*
     * 底部/顶部时间选择器
     */
    private fun showTimePicker(context: Activity, jsCallback: JSCallback, pickerViewBean: PickerModuleBean, gravity: Int) {
        // Answers with epoch seconds as a string; the integer division drops milliseconds, e.g. a
        // Date 1500 ms after the epoch gives "1".
        val timePickerBuilder = TimePickerBuilder(context, OnTimeSelectListener { date, v ->//选中事件回调
            jsCallback.invoke((date.time / 1000).toString())
        })
                .setType(switchDatePickerMode(pickerViewBean.datePickerMode))
                .setLabel("", "", "", "", "", "", "") //不显示年月日时分秒单位

        val selectedDate = Calendar.getInstance()
        // isNotEmpty is tested before toLong so an absent start keeps the current time; zero or
        // negative values also keep now, and a non-numeric string makes toLong throw. The value is
        // in seconds, hence the scaling by 1000 for Date.
        if (pickerViewBean.startTimestamp.isNotEmpty() && pickerViewBean.startTimestamp.toLong() > 0) {//默认选中的时间
            val mill = pickerViewBean.startTimestamp.toLong() * 1000
            selectedDate.time = Date(mill)
        }
        // The wheel opens on selectedDate, and the selectable range comes from getStartTime and
        // getEndTime.
        val pvTime = timePickerBuilder.setDate(selectedDate)
                .setRangDate(getStartTime(pickerViewBean), getEndTime(pickerViewBean))//范围
                .setContentTextSize(pickerViewBean.titleLabelFont.toInt())//设置滚轮文字大小
                .setTitleText(pickerViewBean.title)//设置标题
                .setTextColorCenter(switchColor(context, pickerViewBean.titleLabelTextColor))//设置选中项文字颜色
                .setTextColorOut(switchColor(context, pickerViewBean.textColorOfOtherRow))//设置非选中文字颜色
                .setDividerColor(switchColor(context, pickerViewBean.middleViewBackgroundColor))//设置分隔线的颜色
                .setTypeface(Typeface.DEFAULT_BOLD)//设置文字字体加粗
                .setLineSpacingMultiplier(2.0f)//设置间距
                .isLine(true)
                .setOutSideCancelable(pickerViewBean.outSideCancelable.toBoolean())//点击外部区域是否关闭
                .setViewGravity(gravity)
                .build()
        // Back-key dismissal is turned off for this dialog.
        pvTime.setKeyBackCancelable(false)
        pvTime.show()
    }

    /*
     * 时间区间选择器
     */
    private fun showTimeslot(context: Activity, jsCallback: JSCallback, pickerViewBean: PickerModuleBean) {
        // Two-step range flow. A confirm while the start view is active copies the wheel date into
        // both views and moves editing to the end view; a second confirm writes the end view,
        // returns start and end in epoch seconds, and closes the dialog.
        val timeslotBuilder = TimePickerBuilder(context, OnTimeSelectListener { date, _ ->//选中事件回调
            if (isBtnTime2) {
                isBtnTime2 = false
                btn_time2.text = getTime(pickerViewBean.datePickerMode, date)
                //返回数据
                val json = JSONObject()
                // The start is re-parsed from btn_time1's text (getCurrentSelectTime with true
                // reads btn_time1), so any field finer than the mode's pattern comes from the
                // current clock, e.g. in datePickerModeDate the start's hour and minute are those
                // of now.
                json.put("startTimestamp", (getCurrentSelectTime(pickerViewBean.datePickerMode, true).time.time / 1000).toString())
                json.put("endTimestamp", (date.time / 1000).toString())
                jsCallback.invoke(json.toJSONString())
                // The dialog is closed explicitly once both ends are chosen.
                pvTimeslot.dismiss()
            } else {
                // Both views get the start value, so the end begins equal to the start until the
                // wheel moves.
                btn_time1.text = getTime(pickerViewBean.datePickerMode, date)
                btn_time2.text = getTime(pickerViewBean.datePickerMode, date)
                isBtnTime2 = true
                // Recolours the views and resets the wheel to the start value now in btn_time1.
                switchBtnTime(context, isBtnTime2, pickerViewBean)
            }
        })
        // The handlers bound here touch pvTimeslot only when tapped, by which time the assignment
        // below has run.
        timeslotBuilder.setLayoutRes(R.layout.wx_layout_pvstr_timeslot, object : CustomListener {
            override fun customLayout(it: View) {
                it.run {
                    btn_time1 = findViewById(R.id.btn_time1)
                    // Shows the requested start in the mode's pattern when a positive
                    // startTimestamp is given, else now.
                    btn_time1.text = getTime(pickerViewBean.datePickerMode,
                            if (pickerViewBean.startTimestamp.isNotEmpty() && pickerViewBean.startTimestamp.toLong() > 0) {//默认选中的时间
                                Date(pickerViewBean.startTimestamp.toLong() * 1000)
                            } else {
                                Date()
                            })
                    btn_time1.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Tapping the start view makes it active again and moves the wheel to
                            // btn_time2's value, since getCurrentSelectTime with false reads
                            // btn_time2.
                            isBtnTime2 = false
                            switchBtnTime(context, isBtnTime2, pickerViewBean)
                        }
                    })
                    btn_time2 = findViewById(R.id.btn_time2)
                    btn_time2.text = getTime(pickerViewBean.datePickerMode,
                            if (pickerViewBean.endTimestamp.isNotEmpty() && pickerViewBean.endTimestamp.toLong() > 0) {//默认选中的时间
                                Date(pickerViewBean.endTimestamp.toLong() * 1000)
                            } else {
                                Date()
                            })
                    btn_time2.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The start text is copied in first, so the end restarts at the start
                            // value and any earlier end text is replaced.
                            btn_time2.text = btn_time1.text
                            isBtnTime2 = true
                            switchBtnTime(context, isBtnTime2, pickerViewBean)
                        }
                    })

                    findViewById<View>(R.id.btnSubmit).setOnClickListener(object : View.OnClickListener {//确定按钮
                        override fun onClick(v: View?) {
                            // returnData hands the wheel's current date to the
                            // OnTimeSelectListener above, which drives the two-step flow.
                            pvTimeslot.returnData()
                        }
                    })
                    findViewById<View>(R.id.btnCancel).setOnClickListener(object : View.OnClickListener {//取消按钮
                        override fun onClick(v: View?) {
                            // Cancel closes without invoking jsCallback, so JS gets no answer.
                            pvTimeslot.dismiss()
                        }
                    })
                }
            }
        })
        // setType and setLabel are applied first; the also block then configures the same builder
        // in place before build().
        pvTimeslot = timeslotBuilder.setType(switchDatePickerMode(pickerViewBean.datePickerMode))
                .setLabel("", "", "", "", "", "", "") //不显示年月日时分秒单位

                .also {
                    // The wheel opens on startTimestamp when it is positive, else on now, matching
                    // btn_time1's initial text.
                    val selectedDate = Calendar.getInstance()
                    if (pickerViewBean.startTimestamp.isNotEmpty() && pickerViewBean.startTimestamp.toLong() > 0) {//默认选中的时间
                        val mill = pickerViewBean.startTimestamp.toLong() * 1000
                        selectedDate.time = Date(mill)
                    }
                    it.setDate(selectedDate)
                            .setRangDate(getStartTime(pickerViewBean), getEndTime(pickerViewBean))//范围
                            .setContentTextSize(pickerViewBean.titleLabelFont.toInt())//设置滚轮文字大小
                            .setTitleText(pickerViewBean.title)//设置标题
                            .setTextColorCenter(switchColor(context, pickerViewBean.titleLabelTextColor))//设置选中项文字颜色
                            .setTextColorOut(switchColor(context, pickerViewBean.textColorOfOtherRow))//设置非选中文字颜色
                            .setDividerColor(switchColor(context, pickerViewBean.middleViewBackgroundColor))//设置分隔线的颜色
                            .setTypeface(Typeface.DEFAULT_BOLD)//设置文字字体加粗
                            .setLineSpacingMultiplier(2.0f)//设置间距
                            .setOutSideCancelable(pickerViewBean.outSideCancelable.toBoolean())//点击外部区域是否关闭
                            .isLine(true)
                            .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                                // Mirrors wheel scrolling into whichever view is active, so the
                                // text follows the wheel before confirm.
                                override fun onTimeSelectChanged(date: Date) {
                                    if (isBtnTime2) {
                                        btn_time2.text = getTime(pickerViewBean.datePickerMode, date)
                                    } else {
                                        btn_time1.text = getTime(pickerViewBean.datePickerMode, date)
                                    }
                                }
                            })
                }.build()

        // Back-key dismissal is turned off, as in showTimePicker.
        pvTimeslot.setKeyBackCancelable(false)
        pvTimeslot.show()
    }

    /*
    * 选中状态切换字体颜色
    */
    private fun switchBtnTime(context: Activity, isBtnTime2: Boolean, pickerViewBean: PickerModuleBean) {
        // The parameter shadows the field. The active view gets confirmButtonTextColor and the
        // other gets lineBackgroundColor; with isBtnTime2 true, btn_time2 is the active one.
        btn_time1.setTextColor(switchColor(context,
                if (isBtnTime2) pickerViewBean.lineBackgroundColor else pickerViewBean.confirmButtonTextColor))//根据选中状态设置文字颜色
        btn_time2.setTextColor(switchColor(context,
                if (isBtnTime2) pickerViewBean.confirmButtonTextColor else pickerViewBean.lineBackgroundColor))//根据选中状态设置文字颜色
        // Moves the wheel to the opposite view's value: true positions it at btn_time1's time,
        // false at btn_time2's.
        pvTimeslot.setDate(getCurrentSelectTime(pickerViewBean.datePickerMode, isBtnTime2))
    }

    /*
     * 获取当前选中时间
     */
    private fun getCurrentSelectTime(datePickerMode: String, isBtnTime2: Boolean): Calendar {
        //当前时间
        val selectedDate = Calendar.getInstance()
        // Parses the text of the view opposite the flag (btn_time1 when isBtnTime2 is true,
        // btn_time2 otherwise) back into a Calendar that starts at now. Only the fields present in
        // the mode's pattern are overwritten, so all others, seconds included, stay at the current
        // clock.
        when (datePickerMode) {
            "datePickerModeMonthDayHour" -> {
                val currentText = if (isBtnTime2) {
                    btn_time1.text
                } else {
                    btn_time2.text
                }
                // E.g. "03/15 08" splits into "03/15" and "08", giving month index 2 because
                // Calendar months are zero-based, day 15 and hour 8.
                val currentTimeStr = currentText.split(" ")//MM/DD HH
                val currentDateStr = currentTimeStr[0].split("/")
                selectedDate.set(Calendar.MONTH, currentDateStr[0].toInt() - 1)
                selectedDate.set(Calendar.DAY_OF_MONTH, currentDateStr[1].toInt())
                selectedDate.set(Calendar.HOUR_OF_DAY, currentTimeStr[1].toInt())
            }
            "datePickerModeMonthDay" -> {
                val currentText = if (isBtnTime2) {
                    btn_time1.text
                } else {
                    btn_time2.text
                }
                val currentDateStr = currentText.split("/")//MM/DD
                selectedDate.set(Calendar.MONTH, currentDateStr[0].toInt() - 1)
                selectedDate.set(Calendar.DAY_OF_MONTH, currentDateStr[1].toInt())
            }
            "datePickerModeDate" -> {
                val currentText = if (isBtnTime2) {
                    btn_time1.text
                } else {
                    btn_time2.text
                }
                val currentDateStr = currentText.split("/")//YYYY/MM/DD
                selectedDate.set(Calendar.YEAR, currentDateStr[0].toInt())
                selectedDate.set(Calendar.MONTH, currentDateStr[1].toInt() - 1)
                selectedDate.set(Calendar.DAY_OF_MONTH, currentDateStr[2].toInt())
            }
            "datePickerModeYear" -> {
                val currentText = if (isBtnTime2) {
                    btn_time1.text
                } else {
                    btn_time2.text
                }
                // Year-mode text is the four-digit year alone, so it is parsed whole.
                selectedDate.set(Calendar.YEAR, currentText.toString().toInt())
            }
            "datePickerModeDateHourMinute" -> {
                val currentText = if (isBtnTime2) {
                    btn_time1.text
                } else {
                    btn_time2.text
                }
                // Split on the space first, then the date part on "/" and the time part on ":";
                // the text has to hold both parts or the index lookups throw.
                val currentTimeStr = currentText.split(" ")//YYYY/MM/DD HH:mm
                val currentDateStr = currentTimeStr[0].split("/")
                val hourMinute = currentTimeStr[1].split(":")
                selectedDate.set(Calendar.YEAR, currentDateStr[0].toInt())
                selectedDate.set(Calendar.MONTH, currentDateStr[1].toInt() - 1)
                selectedDate.set(Calendar.DAY_OF_MONTH, currentDateStr[2].toInt())
                selectedDate.set(Calendar.HOUR_OF_DAY, hourMinute[0].toInt())
                selectedDate.set(Calendar.MINUTE, hourMinute[1].toInt())
            }
            "datePickerModeMonthDayHourMinute" -> {
                val currentText = if (isBtnTime2) {
                    btn_time1.text
                } else {
                    btn_time2.text
                }
                val currentTimeStr = currentText.split(" ")//MM/DD HH:mm
                val currentDateStr = currentTimeStr[0].split("/")
                val hourMinute = currentTimeStr[1].split(":")
                selectedDate.set(Calendar.MONTH, currentDateStr[0].toInt() - 1)
                selectedDate.set(Calendar.DAY_OF_MONTH, currentDateStr[1].toInt())
                selectedDate.set(Calendar.HOUR_OF_DAY, hourMinute[0].toInt())
                selectedDate.set(Calendar.MINUTE, hourMinute[1].toInt())
            }
            "datePickerModeDateHour" -> {
                val currentText = if (isBtnTime2) {
                    btn_time1.text
                } else {
                    btn_time2.text
                }
                val currentTimeStr = currentText.split(" ")//YYYY/MM/DD HH
                val currentDateStr = currentTimeStr[0].split("/")
                selectedDate.set(Calendar.YEAR, currentDateStr[0].toInt())
                selectedDate.set(Calendar.MONTH, currentDateStr[1].toInt() - 1)
                selectedDate.set(Calendar.DAY_OF_MONTH, currentDateStr[2].toInt())
                selectedDate.set(Calendar.HOUR_OF_DAY, currentTimeStr[1].toInt())
            }
            "datePickerModeYearAndMonth" -> {
                val currentText = if (isBtnTime2) {
                    btn_time1.text
                } else {
                    btn_time2.text
                }
                val currentDateStr = currentText.split("/")//YYYY/MM
                selectedDate.set(Calendar.YEAR, currentDateStr[0].toInt())
                selectedDate.set(Calendar.MONTH, currentDateStr[1].toInt() - 1)
            }
            "datePickerModeTime" -> {
                val currentText = if (isBtnTime2) {
                    btn_time1.text
                } else {
                    btn_time2.text
                }
                // Only this mode reads HH:mm text; a mode with no branch here, such as
                // datePickerModeYearWeek, returns now unchanged.
                val currentTimeStr = currentText.split(":")//HH:mm
                selectedDate.set(Calendar.HOUR_OF_DAY, currentTimeStr[0].toInt())
                selectedDate.set(Calendar.MINUTE, currentTimeStr[1].toInt())
            }
        }

        return selectedDate
    }

    /*
     * 按选择模式格式化时间
     */
    fun getTime(datePickerMode: String, date: Date): String {
        // These patterns must stay in step with the parsing in getCurrentSelectTime. An unknown
        // mode, datePickerModeYearWeek included, formats as HH:mm.
        return when (datePickerMode) {
            "datePickerModeMonthDayHour" -> SimpleDateFormat("MM/dd HH", Locale.CHINA).format(date)//MM/dd HH
            "datePickerModeMonthDay" -> SimpleDateFormat("MM/dd", Locale.CHINA).format(date)//MM/DD
            "datePickerModeDate" -> SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(date)//yyyy/MM/dd
            "datePickerModeYear" -> SimpleDateFormat("yyyy", Locale.CHINA).format(date)//yyyy
            "datePickerModeDateHourMinute" -> SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(date)//yyyy/MM/dd HH:mm
            "datePickerModeMonthDayHourMinute" -> SimpleDateFormat("MM/dd HH:mm", Locale.CHINA).format(date)//MM/dd HH:mm
            "datePickerModeDateHour" -> SimpleDateFormat("yyyy/MM/dd HH", Locale.CHINA).format(date)//yyyy/MM/dd HH
            "datePickerModeYearAndMonth" -> SimpleDateFormat("yyyy/MM", Locale.CHINA).format(date)//yyyy/MM
            else -> SimpleDateFormat("HH:mm", Locale.CHINA).format(date)//HH:mm
        }
    }

    /*
     * 切换颜色
     */
    private fun switchColor(context: Context, color: String): Int =
            when (color) {
                "009EE6" -> {
                    ContextCompat.getColor(context, R.color.wx_color_009EE6)
                }
                "333333" -> {
                    ContextCompat.getColor(context, R.color.wx_color_333333)
                }
                "A8A8A8" -> {
                    ContextCompat.getColor(context, R.color.wx_color_A8A8A8)
                }
                "F7F7F7" -> {
                    ContextCompat.getColor(context, R.color.wx_color_F7F7F7)
                }
                "999999" -> {
                    ContextCompat.getColor(context, R.color.wx_color_999999)
                }
                else -> {
                    // Any key not matched above, including the same letters in lower case, falls
                    // back to the "333333" resource.
                    ContextCompat.getColor(context, R.color.wx_color_333333)
                }
            }

    /*
     * 切换类型
     */
    private fun switchDatePickerMode(datePickerMode: String): BooleanArray =
            when (datePickerMode) {
                "datePickerModeMonthDayHour" -> {//MM/DD HH
                    // Builds the column mask passed to setType; each mode's enabled entries line
                    // up with the fields of its getTime pattern, e.g. datePickerModeDate enables
                    // the first three for YYYY/MM/DD.
                    booleanArrayOf(false, true, true, true, false, false, false)
                }
                "datePickerModeMonthDay" -> {//MM/DD
                    booleanArrayOf(false, true, true, false, false, false, false)
                }
                "datePickerModeDate" -> {//YYYY/MM/DD
                    booleanArrayOf(true, true, true, false, false, false, false)
                }
                "datePickerModeYear" -> {//YYYY
                    booleanArrayOf(true, false, false, false, false, false, false)
                }
                "datePickerModeDateHourMinute" -> {//YYYY/MM/DD HH:mm
                    booleanArrayOf(true, true, true, true, true, false, false)
                }
                "datePickerModeMonthDayHourMinute" -> {//MM/DD HH:mm
                    booleanArrayOf(false, true, true, true, true, false, false)
                }
                "datePickerModeDateHour" -> {//YYYY/MM/DD HH
                    booleanArrayOf(true, true, true, true, false, false, false)
                }
                "datePickerModeYearAndMonth" -> {//YYYY/MM
                    booleanArrayOf(true, true, false, false, false, false, false)
                }
                "datePickerModeYearWeek" -> {
                    booleanArrayOf(true, false, false, false, false, false, true)
                }
                else -> {//HH:mm
                    // The fallback enables the fourth and fifth entries for HH:mm, matching
                    // getTime's else pattern; datePickerModeTime lands here.
                    booleanArrayOf(false, false, false, true, true, false, false)
                }
            }

    /**
     * Lower bound for the wheels. In datePickerModeTime it is today at 00:00:00.000, so only hours
     * and minutes of the current day can be reached; every other mode reads minimumDate as epoch
     * seconds, which must be a numeric string.
     */
    private fun getStartTime(pickerViewBean: PickerModuleBean): Calendar {
        val startDate = Calendar.getInstance()
        if (pickerViewBean.datePickerMode == "datePickerModeTime") {//时间
            startDate.set(Calendar.HOUR_OF_DAY, 0)
            startDate.set(Calendar.MINUTE, 0)
            startDate.set(Calendar.SECOND, 0)
            startDate.set(Calendar.MILLISECOND, 0)
        } else {
            // Seconds to milliseconds, e.g. minimumDate "60" gives Date(60000), one minute after
            // the epoch.
            startDate.time = Date(pickerViewBean.minimumDate.toLong() * 1000)
        }
        return startDate
    }

    /**
     * Upper bound mirroring getStartTime: today at 23:59:59.999 in datePickerModeTime, otherwise
     * maximumDate read as epoch seconds.
     */
    private fun getEndTime(pickerViewBean: PickerModuleBean): Calendar {
        val endDate = Calendar.getInstance()
        if (pickerViewBean.datePickerMode == "datePickerModeTime") {//时间
            endDate.set(Calendar.HOUR_OF_DAY, 23)
            endDate.set(Calendar.MINUTE, 59)
            endDate.set(Calendar.SECOND, 59)
            endDate.set(Calendar.MILLISECOND, 999)
        } else {
            endDate.time = Date(pickerViewBean.maximumDate.toLong() * 1000)
        }
        return endDate
    }
}
