/*
 * Wraps a pickerview options wheel as a Weex component with one, two or three linked columns.
 * initComponentHostView builds the picker and hands its root view to Weex. The data prop then
 * fills datas, secondDatas, threeDatas and column, and the change listener, defaultIndex and
 * getCurrentValue all index into those lists. A selection reaches JavaScript in one of two ways:
 * as a didSelectedItem event carrying a JSON string, fired only while a listener is registered
 * through addEvent, or as a PickerDataResult passed to getCurrentValue's callback. Style props
 * change the builder, not the built view.
 */
package com.cyvilor.weex.extend

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.fastjson.JSONArray
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.cyvilor.weex.R
import com.cyvilor.weex.bean.PickerDataBean
import com.cyvilor.weex.bean.PickerDataColumnBean
import com.cyvilor.weex.bean.PickerDataResult
import com.cyvilor.weex.bean.PickerDataResultValue
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXComponentProp
import com.taobao.weex.ui.component.WXVContainer

class WXPickerComponent : WXComponent<ViewGroup> {

    internal lateinit var optionsPickerBuilder: OptionsPickerBuilder
    /**
     * Column count as sent in the data JSON; "1" and "2" are matched exactly and any other value
     * is handled as three columns.
     */
    internal var column: String = "1"
    /**
     * Assigned only in data(), so every reader of this field, secondDatas or threeDatas needs
     * data() to have run first, or Kotlin throws on the lateinit access.
     */
    internal lateinit var datas: List<PickerDataBean>
    /**
     * Set only when column is not "1"; secondDatas[i] holds the children of datas[i].
     */
    internal lateinit var secondDatas: List<List<PickerDataBean>>
    internal lateinit var threeDatas: List<List<List<PickerDataBean>>>
    internal var wxInstance: WXSDKInstance
    /**
     * Tracks whether JavaScript listens for didSelectedItem, so wheel changes build and serialize
     * a result only when someone will receive it.
     */
    private var didSelectedItem = false
    internal lateinit var optionsPickerView: OptionsPickerView<PickerDataBean>

    constructor(instance: WXSDKInstance, parent: WXVContainer<*>, type: Int, basicComponentData: BasicComponentData<*>) : super(instance, parent, type, basicComponentData) {
        this.wxInstance = instance
    }

    constructor(instance: WXSDKInstance, parent: WXVContainer<*>, basicComponentData: BasicComponentData<*>) : super(instance, parent, basicComponentData) {
        this.wxInstance = instance
    }

    override fun initComponentHostView(context: Context): ViewGroup {

        // Both no-op listeners are placeholders: selections are reported through the change
        // listener below and through getCurrentValue, not through a confirm callback.
        optionsPickerBuilder = OptionsPickerBuilder(context, NoOpOptionsSelectListener)
                .setLayoutRes(R.layout.pickerview_optinos_notitle, NoOpCustomListener)
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setLineSpacingMultiplier(2f)
                .setContentTextSize(16)
                .setOutSideCancelable(false)
                .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                        // Indices arrive per wheel; for column "2" with options1 = 1 and options2
                        // = 0, the result is indexes [1, 0] plus the id and name of datas[1] and
                        // secondDatas[1][0].
                        if (didSelectedItem) {
                            val pickerDataResult: PickerDataResult = when (column) {
                                "1" -> PickerDataResult(mutableListOf(options1), mutableListOf(PickerDataResultValue(datas[options1].id, datas[options1].name)))
                                "2" -> PickerDataResult(mutableListOf(options1, options2), mutableListOf(PickerDataResultValue(datas[options1].id, datas[options1].name), PickerDataResultValue(secondDatas[options1][options2].id, secondDatas[options1][options2].name)))
                                else -> PickerDataResult(mutableListOf(options1, options2, options3), mutableListOf(PickerDataResultValue(datas[options1].id, datas[options1].name), PickerDataResultValue(secondDatas[options1][options2].id, secondDatas[options1][options2].name), PickerDataResultValue(threeDatas[options1][options2][options3].id, threeDatas[options1][options2][options3].name)))
                            }
                            // The event payload is the result serialized to a JSON string by Gson,
                            // unlike getCurrentValue, which passes the object itself.
                            fireEvent("didSelectedItem", mutableMapOf<String, Any>("didSelectedItem" to Gson().toJson(pickerDataResult)))
                        }
                    }
                })

        // Rebuild the picker into the existing view once the host view is attached
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // This reads optionsPickerView, which is only assigned further down; the 500 ms
                // delay lets that assignment happen first, and builder settings made by props in
                // the meantime are applied to the same view.
                optionsPickerBuilder.build<PickerDataBean>(optionsPickerView)
            }
        }, 500)

        optionsPickerView = optionsPickerBuilder.build<PickerDataBean>()

        // The library's root view becomes the component's host view, so findViewById in the props
        // searches the picker layout.
        return optionsPickerView.rootView
    }

    @WXComponentProp(name = "weight")
    fun weight(string: String) {

        val parseArray = JSONArray.parseArray(string)

        // Each wheel gets width 0 and a layout weight from the array, so [1, 2, 1] gives the
        // middle wheel half the row; the array needs three integer entries.
        optionsPickerView.findViewById<View>(R.id.options1)
                .layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (parseArray[0] as Int).toFloat())
        optionsPickerView.findViewById<View>(R.id.options2)
                .layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (parseArray[1] as Int).toFloat())
        optionsPickerView.findViewById<View>(R.id.options3)
                .layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, (parseArray[2] as Int).toFloat())
    }

    @WXComponentProp(name = "defaultIndex")
    fun defaultIndex(string: String) {

        // Indices are applied per column, so column should already hold the value from the data
        // prop when this runs; otherwise the "1" default selects only the first wheel.
        val parseArray = JsonParser().parse(string).asJsonArray.map { it.asInt }

        when (column) {
            "1" -> optionsPickerView.setSelectOptions(parseArray[0])
            "2" -> optionsPickerView.setSelectOptions(parseArray[0], parseArray[1])
            else -> optionsPickerView.setSelectOptions(parseArray[0], parseArray[1], parseArray[2])
        }
    }

    @WXComponentProp(name = "data")
    fun data(string: String) {

        val pickerDataColumnBean = Gson().fromJson(string, PickerDataColumnBean::class.java)
        datas = pickerDataColumnBean.data
        column = pickerDataColumnBean.column
        when (column) {
            "1" -> optionsPickerView.setPicker(datas)
            "2" -> {
                // An item without children gets one empty PickerDataBean child, so secondDatas[i]
                // lines up with datas[i] and never has an empty wheel. For example, [A(child=[a1,
                // a2]), B(child=null)] gives [[a1, a2], [PickerDataBean()]], and B's child list is
                // replaced in place.
                secondDatas = datas.map { if (it.child.isNullOrEmpty()) it.child = mutableListOf(PickerDataBean()); it.child }
                optionsPickerView.setPicker(datas, secondDatas)
            }
            else -> {
                secondDatas = datas.map { if (it.child.isNullOrEmpty()) it.child = mutableListOf(PickerDataBean()); it.child }
                // The same padding is done one level deeper, so every second-level entry,
                // including the placeholders, has at least one third-level entry.
                threeDatas = secondDatas.map { it.map { if (it.child.isNullOrEmpty()) it.child = mutableListOf(PickerDataBean()); it.child } }
                optionsPickerView.setPicker(datas, secondDatas, threeDatas)
            }
        }
    }

    @WXComponentProp(name = "textColorOfSelectedRow")
    fun textColorOfSelectedRow(string: String) {
        // This, like the other builder-based props, only changes optionsPickerBuilder; it shows
        // only if it is set before the delayed rebuild copies builder settings onto the view.
        optionsPickerBuilder.setTextColorCenter(argbColor(string))
    }

    @WXComponentProp(name = "textFontOfSelectedRow")
    fun textFontOfSelectedRow(string: String) {
        // Sizes below 16 are raised to 16, so "12" gives 16 and "20" gives 20; a non-numeric
        // string throws NumberFormatException from toInt.
        optionsPickerBuilder.setContentTextSize(if (string.toInt()>=16) string.toInt() else 16)
    }

    @WXComponentProp(name = "textColorOfOtherRow")
    fun textColorOfOtherRow(string: String) {
        optionsPickerBuilder.setTextColorOut(argbColor(string))
    }

    @WXComponentProp(name = "textFontOfOtherRow")
    fun textFontOfOtherRow(string: String) {

    }

    @WXComponentProp(name = "lineBackgroundColor")
    fun lineBackgroundColor(string: String) {
        // Sets the divider color and turns line mode on in the same builder chain.
        optionsPickerBuilder.setDividerColor(argbColor(string)).isLine(true)
    }

    @WXComponentProp(name = "middleViewBackgroundColor")
    fun middleViewBackgroundColor(string: String) {

    }

    @WXComponentProp(name = "autoSelected")
    fun autoSelected(string: String) {

    }

    @JSMethod(uiThread = true)
    fun getCurrentValue(jsCallback: JSCallback) {

        // currentItems holds the current index of each wheel, read straight from the wheels, so it
        // works whether or not a didSelectedItem listener is registered.
        val options = optionsPickerView.wheelOptions.currentItems
        val pickerDataResult: PickerDataResult = when (column) {
            "1" -> PickerDataResult(mutableListOf(options[0]), mutableListOf(PickerDataResultValue(datas[options[0]].id, datas[options[0]].name)))
            "2" -> PickerDataResult(mutableListOf(options[0], options[1]), mutableListOf(PickerDataResultValue(datas[options[0]].id, datas[options[0]].name), PickerDataResultValue(secondDatas[options[0]][options[1]].id, secondDatas[options[0]][options[1]].name)))
            else -> PickerDataResult(mutableListOf(options[0], options[1], options[2]), mutableListOf(PickerDataResultValue(datas[options[0]].id, datas[options[0]].name), PickerDataResultValue(secondDatas[options[0]][options[1]].id, secondDatas[options[0]][options[1]].name), PickerDataResultValue(threeDatas[options[0]][options[1]][options[2]].id, threeDatas[options[0]][options[1]][options[2]].name)))
        }
        // The callback receives the PickerDataResult object, and the Weex bridge decides how it is
        // converted for JavaScript.
        jsCallback.invoke(pickerDataResult)
    }

    override fun addEvent(type: String?) {
        // Calls the base class first so Weex still records the event, then tracks the one event
        // this component fires itself.
        super.addEvent(type)
        when (type) {
            "didSelectedItem" -> didSelectedItem = true
        }
    }

    override fun removeEvent(type: String?) {
        // Clearing the flag stops the change listener from building payloads once JavaScript stops
        // listening.
        super.removeEvent(type)
        when (type) {
            "didSelectedItem" -> didSelectedItem = false
        }
    }

    // Parses "rgba(r,g,b,a)" or a hex "#rrggbb"; alpha and fractional components are scaled to 0..255
    private fun argbColor(color: String): Int {
        // Without a parenthesis the string goes to Color.parseColor, which accepts hex forms such
        // as "#rrggbb" and throws IllegalArgumentException on anything it cannot parse.
        if (!color.contains("(")) return Color.parseColor(color.trim())

        // Spaces around components are dropped. For example, "rgba(255, 0, 0, 0.5)" gives
        // [255,0,0,127], because "00.5" parses as 0.5 and 255*0.5 = 127.5 truncates to 127, and
        // an alpha of 1 gives 255. Four components are required.
        return color.subSequence(color.indexOf("(") + 1, color.indexOf(")"))
                .split(",").map { it.trim() }.mapIndexed { i, it ->
                    if (i == 3 || it.contains("."))
                        (255 * ("0" + it).toDouble()).toInt()
                    else
                        it.toInt()
                }.let {
                    // Color.argb takes alpha first, so the fourth component is moved to the front.
                    Color.argb(it[3], it[0], it[1], it[2])
                }
    }


}
