/*
 * Shows a WXSeekbarView in a Weex page and reports its position as a fraction of the bar's max
 * through a "valueChanged" event. The "continuous" property picks the timing: true fires on every
 * progress change, false fires once when a drag ends. Either way nothing is fired unless the page
 * has registered a "valueChanged" listener, which is tracked through addEvent and removeEvent.
 */
package com.cyvilor.weex.extend.component

import android.content.Context
import android.widget.SeekBar

import com.cyvilor.weex.weight.WXSeekbarView
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXComponentProp
import com.taobao.weex.ui.component.WXVContainer

class WXSeekbarComponent : WXComponent<WXSeekbarView> {

    /**
     * True only while the page listens for "valueChanged", and both listener callbacks check it
     * before firing.
     */
    private var valueChanged: Boolean = false

    /**
     * Set from the "continuous" property, and it picks which listener callback reports the value.
     */
    var continuous: Boolean = false

    internal lateinit var wxSeekbarView: WXSeekbarView

    internal var wxInstance: WXSDKInstance

    constructor(
        instance: WXSDKInstance,
        parent: WXVContainer<*>,
        basicComponentData: BasicComponentData<*>
    ) : super(instance, parent, basicComponentData) {
        wxInstance = instance
    }

    constructor(
        instance: WXSDKInstance,
        parent: WXVContainer<*>,
        type: Int,
        basicComponentData: BasicComponentData<*>
    ) : super(instance, parent, type, basicComponentData) {

        wxInstance = instance

    }

    override fun initComponentHostView(context: Context): WXSeekbarView {
        wxSeekbarView = WXSeekbarView(context)
        wxSeekbarView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser is not checked, so progress changes that do not come from touch are
            // reported as well.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (continuous && valueChanged) {
                    fireEvent(
                        "valueChanged",
                        mutableMapOf<String, Double>("value" to progress.toDouble() / seekBar.max)
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // In non-continuous mode only the final position is read, once, when the finger lifts.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (!continuous && valueChanged) {
                    fireEvent("valueChanged", mutableMapOf<String, Double>("value" to seekBar.progress.toDouble() / seekBar.max))
                }
            }
        })
        return wxSeekbarView
    }

    @WXComponentProp(name="continuous")
    fun continuous(continuous: Boolean) {
        this.continuous = continuous
    }

    @WXComponentProp(name="value")
    fun value(d: Double) {
        wxSeekbarView.value(d)
    }

    @WXComponentProp(name="minimumTrackTintColor")
    fun minimumTrackTintColor(string: String) {

    }

    @WXComponentProp(name="maximumTrackTintColor")
    fun maximumTrackTintColor(string: String) {

    }

    @WXComponentProp(name="thumbTintColor")
    fun thumbTintColor(string: String) {

    }

    @WXComponentProp(name="thumbImageName")
    fun thumbImageName(string: String) {

    }

    @WXComponentProp(name="thumbHighlightedImageName")
    fun thumbHighlightedImageName(string: String) {

    }

    @WXComponentProp(name="minimumValue")
    fun minimumValue(i: Int) {

    }

    @WXComponentProp(name="maximumValue")
    fun maximumValue(i: Int) {

    }

    /**
     * The base class registers the event first, and then the flag lets the seek bar listener fire.
     */
    override fun addEvent(type: String?) {
        super.addEvent(type)
        when (type) {
            "valueChanged" -> valueChanged = true
        }
    }

    override fun removeEvent(type: String?) {
        super.removeEvent(type)
        when(type) {
            "valueChanged" -> valueChanged = false
        }
    }
}
