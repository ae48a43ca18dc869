/*
 * Creating the host view also registers the component on the RxBus, and destroy unregisters it, so
 * bus events reach onMapEvent only between those two calls. Every prop setter and JS method passes
 * its value or raw string unchanged to the WeexMapView, so the map logic lives in that view.
 * Incoming WeexFireEvents are handled on the main thread and filtered by the event types bound on
 * this component. On teardown the order is fixed: leave the bus, destroy the MapView, then let
 * WXComponent finish.
 */
package com.cyvilor.weex.extend

import android.content.Context
import com.amap.api.maps.MapView
import com.cyvilor.weex.R
import com.cyvilor.weex.bean.WeexFireEvent
import com.cyvilor.weex.weight.WeexMapView
import com.luck.picture.lib.rxbus2.RxBus
import com.luck.picture.lib.rxbus2.Subscribe
import com.luck.picture.lib.rxbus2.ThreadMode
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXComponentProp
import com.taobao.weex.ui.component.WXVContainer

/**
 * Weex "map": hosts a WeexMapView, fires to JS the map events it posts on the RxBus (only those JS
 * has bound) and destroys its MapView with the page.
 */
class WXMapComponent(
    instance: WXSDKInstance,
    parent: WXVContainer<*>,
    basicComponentData: BasicComponentData<*>
) : WXComponent<WeexMapView>(instance, parent, basicComponentData) {

    /**
     * Looked up again on each access through the host view's R.id.mapView child; null before the
     * host view exists or when no such child is found.
     */
    private val mapView: MapView?
        get() = hostView?.findViewById(R.id.mapView)

    override fun initComponentHostView(context: Context): WeexMapView {
        val weexMapView = WeexMapView(context)
        // Registered here rather than in the constructor, so events start only once a host view
        // exists for fireEvent to act on.
        RxBus.getDefault().register(this)
        return weexMapView
    }

    /**
     * Each prop setter hands its value straight to the WeexMapView and returns whatever that
     * method returns.
     */
    @WXComponentProp(name = "showsUserLocation")
    fun setShowsUserLocation(showsUserLocation: Boolean) = hostView.showsUserLocation(showsUserLocation)

    @WXComponentProp(name = "canShowCallout")
    fun setCanShowCallout(canShowCallout: Boolean) = hostView.canShowCallout(canShowCallout)

    @WXComponentProp(name = "draggable")
    fun setDraggable(draggable: Boolean) = hostView.draggable(draggable)

    @WXComponentProp(name = "zoomLevel")
    fun setZoomLevel(zoomLevel: Int) = hostView.zoomLevel(zoomLevel)

    @WXComponentProp(name = "zoomEnabled")
    fun setZoomEnabled(zoomEnabled: Boolean) = hostView.zoomEnabled(zoomEnabled)

    @WXComponentProp(name = "showsScale")
    fun setShowsScale(showsScale: Boolean) = hostView.showsScale(showsScale)

    @WXComponentProp(name = "autoAddAnnotation")
    fun setAutoAddAnnotation(autoAddAnnotation: Boolean) = hostView.autoAddAnnotation(autoAddAnnotation)

    /**
     * The JS methods pass the page's raw string argument on unchanged; the WeexMapView reads it.
     */
    @JSMethod
    fun addAnnotation(data: String) = hostView.addAnnotation(data)

    @JSMethod
    fun addAnnotations(data: String) = hostView.addAnnotations(data)

    @JSMethod
    fun removeAnnotation(data: String) = hostView.removeAnnotation(data)

    @JSMethod
    fun removeAnnotations() = hostView.removeAnnotations()

    @JSMethod
    fun showAnnotations() = hostView.showAnnotations()

    /**
     * The JSCallback goes to the WeexMapView along with the data, so the result reaches JS from
     * there.
     */
    @JSMethod
    fun distanceBetweenPoints(data: String, callback: JSCallback) = hostView.distanceBetweenPoints(data, callback)

    @JSMethod
    fun addCircle(data: String) = hostView.addCircle(data)

    @JSMethod
    fun removeCircle(data: String) = hostView.removeCircle(data)

    @JSMethod
    fun removeCircles() = hostView.removeCircles()

    @JSMethod
    fun setMapCenterCoordinate(data: String) = hostView.setMapCenterCoordinate(data)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMapEvent(event: WeexFireEvent) {
        // events holds the event types bound on this component, so an event type that was not
        // bound is dropped instead of fired.
        if (events.contains(event.type)) {
            fireEvent(event.type, event.data)
        }
    }

    /**
     * Unregistering first stops bus events from reaching a component being torn down; the MapView
     * is then destroyed while the host view can still be searched, before super.destroy() runs.
     */
    override fun destroy() {
        RxBus.getDefault().unregister(this)
        mapView?.onDestroy()
        super.destroy()
    }
}
