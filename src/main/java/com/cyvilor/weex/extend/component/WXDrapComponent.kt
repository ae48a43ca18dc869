/*
 * Exposes a WXDrapView to Weex pages and relays its events to them. Script calls run on the main
 * thread and are passed straight to the view. Events travel the other way through RxBus as
 * WeexFireEvent, and each one reaches the page only if the page has a listener of the same name.
 * The component subscribes once its host view is built and unsubscribes when it is destroyed or
 * its activity is destroyed.
 */
package com.cyvilor.weex.extend.component

import android.content.Context

import com.cyvilor.weex.bean.WeexFireEvent
import com.cyvilor.weex.weight.WXDrapView
import com.luck.picture.lib.rxbus2.RxBus
import com.luck.picture.lib.rxbus2.Subscribe
import com.luck.picture.lib.rxbus2.ThreadMode
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXVContainer

class WXDrapComponent : WXComponent<WXDrapView> {

    /**
     * Each of these three flags is true only while the page listens for the event of the same
     * name. addEvent sets them, removeEvent clears them, and onDrapEvent checks them so that no
     * event is fired without a listener.
     */
    private var dataDelete: Boolean = false
    private var dataUpdate: Boolean = false

    private var drapEdit: Boolean = false

    companion object {
        const val TYPE_REPAST = "TYPE_REPAST"
        const val TYPE_RETAIL = "TYPE_RETAIL"
    }


    /**
     * Set only in initComponentHostView, so calling a script method before the host view exists
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var wxDrapView: WXDrapView

    /**
     * Assigned in both constructors, so it is never left unset.
     */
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

    override fun initComponentHostView(context: Context): WXDrapView {
        wxDrapView = WXDrapView(context)
        // Registered once the host view exists. From then until destroy or onActivityDestroy, every
        // posted WeexFireEvent reaches onDrapEvent on the main thread.
        RxBus.getDefault().register(this)
        return wxDrapView
    }

    /**
     * The view is always given TYPE_RETAIL, whatever the page passes in data.
     */
    @JSMethod(uiThread = true)
    fun initData(data: String) {
        wxDrapView.initData(data, TYPE_RETAIL)
    }

    @JSMethod(uiThread = true)
    fun allChecked(data: String) {
        wxDrapView.allChecked(data)
    }

    @JSMethod(uiThread = true)
    fun changeStatus(data: String) {
        wxDrapView.changeStatus(data)
    }

    @JSMethod(uiThread = true)
    fun deleteChecked() {
        wxDrapView.deleteChecked()
    }

    @JSMethod(uiThread = true)
    fun saveData(callback: JSCallback) {
        // The view decides when, and with what, the callback is invoked.
        wxDrapView.saveData(callback)
    }

    /**
     * The base class registers the event first, and then the matching flag lets bus events of that
     * type through.
     */
    override fun addEvent(type: String?) {
        super.addEvent(type)
        when (type) {
            "drapEdit" -> drapEdit = true
            "dataDelete" -> dataDelete = true
            "dataUpdate" -> dataUpdate = true
        }
    }

    override fun removeEvent(type: String?) {
        super.removeEvent(type)
        when (type) {
            "drapEdit" -> drapEdit = false
            "dataDelete" -> dataDelete = false
            "dataUpdate" -> dataUpdate = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrapEvent(event: WeexFireEvent) {
        // Other types are ignored. A matching type is fired under the same name with event.data
        // unchanged.
        when (event.type) {
            "drapEdit" -> if (drapEdit) fireEvent(event.type, event.data)
            "dataDelete" -> if (dataDelete) fireEvent(event.type, event.data)
            "dataUpdate" -> if (dataUpdate) fireEvent(event.type, event.data)
        }
    }

    /**
     * Unsubscribing before the base teardown keeps events from arriving at a component that is
     * being torn down.
     */
    override fun onActivityDestroy() {
        RxBus.getDefault().unregister(this)
        super.onActivityDestroy()
    }

    override fun destroy() {
        // The component leaves the page while the activity lives on.
        RxBus.getDefault().unregister(this)
        super.destroy()
    }
}
