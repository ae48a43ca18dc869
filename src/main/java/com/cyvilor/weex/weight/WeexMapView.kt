/*
 * Wraps an AMap map in a LinearLayout so that a Weex bridge can drive it with JSON strings and
 * hear back from it. Map, marker, touch and camera callbacks become named WeexFireEvent posts on
 * RxBus. Annotation commands go through addMarker, which fills two parallel lists, annotations and
 * markers, that marker clicks and removals rely on staying aligned. Circles are kept in their own
 * list. The touch listener and the camera-finish listener share wasUserAction and lastZoom, which
 * together decide when mapViewDidMove is posted and what it reports.
 */
package com.cyvilor.weex.weight

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.widget.LinearLayout
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.cyvilor.weex.R
import com.cyvilor.weex.WXApplication
import com.cyvilor.weex.bean.AddCircleBean
import com.cyvilor.weex.bean.AnnotationBean
import com.cyvilor.weex.bean.AnnotationDistanceLatLng
import com.cyvilor.weex.bean.AnnotationLatLng
import com.cyvilor.weex.bean.WeexFireEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.rxbus2.RxBus
import com.taobao.weex.bridge.JSCallback

/**
 * Construction inflates the layout, wires every listener, then applies the default settings, so
 * the map is usable as soon as the constructor returns.
 */
class WeexMapView(context: Context?) : LinearLayout(context) {
    /**
     * The zoom most recently set through zoomLevel, not the live camera zoom;
     * setMapCenterCoordinate reuses it.
     */
    private var scaleLevel = 14f
    /**
     * Read only in addMarker, so changing it affects markers added afterwards and leaves existing
     * ones alone.
     */
    private var draggable = true
    var autoAddAnnotation = true
    /**
     * Starts false but initSettings turns it on, so callouts are enabled by default; like
     * draggable it applies only to markers added later.
     */
    private var canShowCallout = false
    /**
     * Parallel to markers: one entry per marker on the map, in the same order.
     */
    private var annotations = mutableListOf<AnnotationBean>()
    private val aMap: AMap
    /**
     * Set by touch down or move and cleared only after a mapViewDidMove post, so one post reports
     * whether any touch happened since the previous post.
     */
    var wasUserAction = false
    /**
     * Holds the markers in the order they were added, matched by index to annotations.
     */
    private val markers: MutableList<Marker> = ArrayList()
    private val circles: MutableList<Circle> = ArrayList()
    /**
     * Zoom of the last camera-finish callback; the initial 0 makes the first finish only record a
     * zoom.
     */
    private var lastZoom = 0f

    init {
        LinearLayout.inflate(context, R.layout.wx_location_layout, this)
        aMap = findViewById<MapView>(R.id.mapView).map
        initListener()
        // The MapView receives onCreate with an empty bundle, so no earlier map state is restored.
        findViewById<MapView>(R.id.mapView).onCreate(Bundle.EMPTY)
        // Applies the defaults: location shown, callouts on, dragging on, zoom 14, zoom gestures
        // and scale bar on.
        initSettings()
    }

    private fun initListener() {
        // Every user-location update is forwarded with its latitude and longitude.
        aMap.setOnMyLocationChangeListener {
            RxBus.getDefault().post(
                WeexFireEvent(
                    "didUpdateUserLocation", mutableMapOf(
                        "latitude" to it.latitude,
                        "longitude" to it.longitude
                    )
                )
            )
        }

        // Only down and move mark user activity; up and other actions leave the flag as it is.
        aMap.setOnMapTouchListener {

            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    wasUserAction = true
                }
                MotionEvent.ACTION_MOVE -> {
                    wasUserAction = true
                }
                MotionEvent.ACTION_UP -> {
                }
                else -> {
                }
            }

        }
        aMap.setOnMapClickListener {
            // A tap creates an annotation from just the tapped coordinates, so
            // addAnnotationCompleted is posted before singleTappedMap.
            if (autoAddAnnotation) {
                addMarker(AnnotationBean(it.latitude.toString(), it.longitude.toString()))
            }
            RxBus.getDefault().post(
                WeexFireEvent(
                    "singleTappedMap", mutableMapOf(
                        "latitude" to it.latitude,
                        "longitude" to it.longitude
                    )
                )
            )
        }
        aMap.setOnMapLoadedListener {
            RxBus.getDefault().post(WeexFireEvent("mapLoaded"))
        }
        aMap.setOnMapLongClickListener {
            RxBus.getDefault().post(
                WeexFireEvent(
                    "longPressedMap", mutableMapOf(
                        "latitude" to it.latitude,
                        "longitude" to it.longitude
                    )
                )
            )
        }
        // The clicked marker's index in markers selects its annotation, so the extra_id sent back
        // is the one given when that marker was added.
        aMap.setOnMarkerClickListener {
            RxBus.getDefault().post(
                WeexFireEvent(
                    "didSelectAnnotationView", mutableMapOf(
                        "extra_id" to annotations[markers.indexOf(it)].extra_id
                    )
                )
            )
            // Returning false lets the map go on with its default click handling.
            false
        }
        aMap.setOnMarkerDragListener(object : AMap.OnMarkerDragListener {
            // The position reported is the marker's new one; the stored annotation keeps the
            // coordinates it was created with.
            override fun onMarkerDragEnd(marker: Marker?) {
                if (marker != null) {
                    RxBus.getDefault().post(
                        WeexFireEvent(
                            "annotationViewDidEndDragging", mutableMapOf(
                                "latitude" to marker.position.latitude,
                                "longitude" to marker.position.longitude
                            )
                        )
                    )
                }
            }

            override fun onMarkerDragStart(p0: Marker?) {

            }

            override fun onMarkerDrag(p0: Marker?) {

            }
        })
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(position: CameraPosition?) {
                position?.let {
                    // A finish at a new zoom only records that zoom and posts nothing.
                    // mapViewDidMove fires only when the camera settles at the same zoom as the
                    // previous finish, e.g. a pan at 14 after 14. Because lastZoom starts at 0,
                    // the first finish never posts.
                    if (lastZoom != it.zoom)
                        lastZoom = it.zoom
                    else {
                        RxBus.getDefault().post(
                            WeexFireEvent(
                                "mapViewDidMove", mutableMapOf(
                            "latitude" to it.target.latitude,
                            "longitude" to it.target.longitude,
                            "wasUserAction" to wasUserAction
                        )
                            )
                        )
                        // Reset after each post, so a later programmatic move reports false unless
                        // a new touch comes first.
                        wasUserAction = false
                    }
                }
            }

            override fun onCameraChange(p0: CameraPosition?) {
            }

        })
    }

    private fun initSettings() {
        showsUserLocation()
        canShowCallout()
        draggable()
        zoomLevel()
        zoomEnabled()
        showsScale()
    }

    fun showsUserLocation(isShowsUserLocation: Boolean = true) {
        aMap.isMyLocationEnabled = isShowsUserLocation
        // LOCATION_TYPE_LOCATE locates once; both colors have alpha 0, so the accuracy circle is
        // invisible.
        aMap.myLocationStyle = MyLocationStyle()
            .myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
            .strokeColor(Color.argb(0, 0, 0, 0))// 设置圆形的边框颜色
            .radiusFillColor(Color.argb(0, 0, 0, 0))// 设置圆形的填充颜色
    }

    fun canShowCallout(canShowCallout: Boolean = true) {
        this.canShowCallout = canShowCallout
    }

    fun draggable(draggable: Boolean = true) {
        this.draggable = draggable
    }

    /**
     * Stores the level and moves the camera at once, with no animation.
     */
    fun zoomLevel(zoomLevel: Int = 14) {
        scaleLevel = zoomLevel.toFloat()
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel.toFloat()))
    }

    fun zoomEnabled(zoomEnabled: Boolean = true) {
        aMap.uiSettings.isZoomGesturesEnabled = zoomEnabled
    }

    fun showsScale(isEnabled: Boolean = true) {
        aMap.uiSettings.isScaleControlsEnabled = isEnabled
    }

    fun autoAddAnnotation(autoAddAnnotation: Boolean = true) {
        this.autoAddAnnotation = autoAddAnnotation
    }

    /**
     * Parses one AnnotationBean from JSON and adds it through the same path as map taps.
     */
    fun addAnnotation(data: String) {
        val annotationBean = Gson().fromJson(data, AnnotationBean::class.java)
        addMarker(annotationBean)
    }

    /**
     * A TypeToken keeps the element type, so Gson yields AnnotationBean items; each item posts its
     * own addAnnotationCompleted, so three items give three posts.
     */
    fun addAnnotations(data: String) {
        val annotations: List<AnnotationBean> =
            Gson().fromJson<ArrayList<AnnotationBean>>(data, object : TypeToken<ArrayList<AnnotationBean>>() {
            }.type)
        annotations.forEach {
            addMarker(it)
        }
    }

    fun removeAnnotation(data: String) {
        val annotationLatLng = Gson().fromJson(data, AnnotationLatLng::class.java)
        // Iterates over a copy, so removing from markers in the loop does not disturb the
        // iteration.
        for (marker in markers.toList()) {
            // Matching uses exact double equality on both coordinates, and every marker at that
            // position is removed, duplicates included.
            if (
                marker.position.latitude == annotationLatLng.latitude.toDouble()
                && marker.position.longitude == annotationLatLng.longitude.toDouble()
            ) {
                // Inside apply, indexOf and remove act on markers, so the annotation index is read
                // before the marker leaves the list and the two lists stay aligned.
                markers.apply {
                    marker.remove()
                    annotations.removeAt(indexOf(marker))
                    remove(marker)
                }
            }
        }
    }

    /**
     * Clears every marker and its annotation in the same order removeAnnotation uses, keeping both
     * lists equal in length throughout.
     */
    fun removeAnnotations() {
        for (marker in markers.toList()) {
            markers.apply {
                marker.remove()
                annotations.removeAt(indexOf(marker))
                remove(marker)
            }
        }
    }

    fun showAnnotations() {
        zoomToSpanWithCenter()
    }

    /**
     * Parses two points from JSON and calls back with the straight-line distance in meters, as a
     * string.
     */
    fun distanceBetweenPoints(data: String, jsCallback: JSCallback) {
        val annotationDistanceLatLng =
            Gson().fromJson(data, AnnotationDistanceLatLng::class.java)
        jsCallback.invoke(
            AMapUtils.calculateLineDistance(
                LatLng(
                    annotationDistanceLatLng.fromLatitude.toDouble(),
                    annotationDistanceLatLng.fromLongitude.toDouble()
                ), LatLng(
                    annotationDistanceLatLng.toLatitude.toDouble(),
                    annotationDistanceLatLng.toLongitude.toDouble()
                )
            ).toString()
        )
    }

    /**
     * The annotation is appended before its marker, so both lists grow together and share an
     * index.
     */
    private fun addMarker(annotationBean: AnnotationBean) {
        annotations.add(annotationBean)
        val markerOption = MarkerOptions()
        markerOption.run {
            position(
                LatLng(
                    annotationBean.latitude.toDouble(),
                    annotationBean.longitude.toDouble()
                )
            )
            if (canShowCallout) {
                title(annotationBean.title).snippet(annotationBean.subtitle)
            }
            draggable(draggable)
            // These known image names map straight to bundled drawables; any other name falls
            // through with no icon yet.
            when (annotationBean.imageName) {
                "chaomengcanyin_ic_rider_s.png" -> {
                    icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                context.resources,
                                R.drawable.ic_rider
                            )
                        )
                    )
                }
                "chaomengcanyin_ic_shop_l.png" -> {
                    icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                context.resources,
                                R.drawable.ic_shop
                            )
                        )
                    )
                }
                "chaomengcanyin_ic_custome_x.png" -> {
                    icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                context.resources,
                                R.drawable.ic_customer
                            )
                        )
                    )
                }
                "ls_device_position" -> {
                    icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                context.resources,
                                R.drawable.ls_device_position
                            )
                        )
                    )
                }
                "ls_shop_position" -> {
                    icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                context.resources,
                                R.drawable.ls_shop_position
                            )
                        )
                    )
                }
            }
            if (icon == null) {
                // A name containing ".png" is cut at its first dot before the drawable lookup:
                // "pin.png" becomes "pin", and "a.b.png" becomes "a".
                if (annotationBean.imageName.contains(".png")) {
                    val imageName = annotationBean.imageName
                    icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                context.resources,
                                getResourceId(
                                    imageName.substring(
                                        0,
                                        imageName.indexOf(".")
                                    )
                                )
                            )
                        )
                    )
                } else {
                    // Names without ".png" are looked up as drawable names unchanged.
                    icon(
                        BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(
                                context.resources,
                                getResourceId(annotationBean.imageName)
                            )
                        )
                    )
                }
            }
            // If no icon has been set by this point, the device position drawable is used.
            if (icon == null) {
                icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            context.resources,
                            R.drawable.ls_device_position
                        )
                    )
                )
            }
            // Keeps the marker flat against the map surface.
            setFlat(true)
        }
        // The marker the map returns is stored at the same index as its annotation.
        markers.add(aMap.addMarker(markerOption))
        RxBus.getDefault().post(
            WeexFireEvent(
                "addAnnotationCompleted",
                mutableMapOf("result" to "success")
            )
        )
    }

    /**
     * Looks the name up among the application's drawables; Android returns 0 when no such resource
     * exists.
     */
    fun getResourceId(imageName: String?): Int {
        WXApplication.getInstance()
            .apply {
                return resources.getIdentifier(imageName, "drawable", packageName)
            }
    }

    fun zoomToSpanWithCenter() {
        // The guard is needed because getLatLngBounds calls markers.last(), which throws on an
        // empty list.
        if (markers.isNotEmpty()) {
            aMap.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    getLatLngBounds(), 50
                )
            )
        }
    }

    // Mirrors every marker around the last one so that the last marker ends up in the center
    private fun getLatLngBounds(): LatLngBounds {
        val bounds = LatLngBounds.builder()
        markers.last().position?.let { centerpoint ->
            val size = markers.size
            // Each point and its mirror are included. With the last marker at (30, 120) and
            // another at (31, 121), the mirror is (29, 119), so the bounds span 29–31 and 119–121
            // around the last marker. A single marker yields one-point bounds.
            for (i in 0 until size) {
                val p: LatLng = markers[i].position
                val mirror = LatLng(
                    2 * centerpoint.latitude - p.latitude,
                    2 * centerpoint.longitude - p.longitude
                )
                bounds.include(p)
                bounds.include(mirror)
            }
        }
        return bounds.build()
    }

    /**
     * The map draws circles with 50 pixels of padding nowhere; only the center, radius, colors and
     * stroke width from the JSON are applied.
     */
    fun addCircle(data: String) {
        val addCircleBean = Gson().fromJson(data, AddCircleBean::class.java)
        addCircleBean.run {
            // On the right-hand side, fillColor still means the bean's string, because a local is
            // not in scope inside its own initializer; the local then shadows it for the rest of
            // the block.
            val fillColor = argbColor(fillColor)
            val strokeColor = argbColor(strokeColor)
            // argbColor returns r, g, b, a in that order, so indices 3, 0, 1, 2 feed Color.argb.
            // For example, "rgba(255, 0, 0, 0.5)" gives [255, 0, 0, 127] and argb(127, 255, 0, 0).
            circles.add(
                aMap.addCircle(
                    CircleOptions()
                        .center(LatLng(latitude.toDouble(), longitude.toDouble()))
                        .radius(radius.toDouble())
                        .fillColor(
                            Color.argb(
                                fillColor[3], fillColor[0], fillColor[1], fillColor[2]
                            )
                        )
                        .strokeColor(
                            Color.argb(
                                strokeColor[3], strokeColor[0], strokeColor[1], strokeColor[2]
                            )
                        )
                        .strokeWidth(lineWidth.toFloat())
                )
            )
        }
    }

    // Parses "rgba(r,g,b,a)", spaces after the commas allowed; fractional components are scaled to 0..255
    private fun argbColor(color: String): List<Int> {
        return color.subSequence(color.indexOf("(") + 1, color.indexOf(")"))
            .split(",").map { it.trim() }.mapIndexed { i, it ->
                // The alpha and parts with a dot are scaled: "0.5" gives 127, ".5" becomes "0.5"
                // via the "0" prefix, and alpha "1" gives 255 (opaque).
                if (i == 3 || it.contains(".")) {
                    (("0$it").toDouble() * 255).toInt()
                } else {
                    it.toInt()
                }
            }
    }

    /**
     * Like removeAnnotation, it matches the center by exact double equality over a copy of the
     * list, and removes every circle sharing that center.
     */
    fun removeCircle(data: String) {
        val annotationLatLng = Gson().fromJson(data, AnnotationLatLng::class.java)
        for (circle in circles.toList()) {
            if (
                circle.center.latitude == annotationLatLng.latitude.toDouble()
                && circle.center.longitude == annotationLatLng.longitude.toDouble()
            ) {
                circles.apply {
                    circle.remove()
                    remove(circle)
                }
            }
        }
    }

    /**
     * Removes each circle from the map and then from the list, leaving circles empty.
     */
    fun removeCircles() {
        for (circle in circles.toList()) {
            circles.apply {
                circle.remove()
                remove(circle)
            }
        }
    }

    fun setMapCenterCoordinate(data: String) {
        val annotationLatLng = Gson().fromJson(data, AnnotationLatLng::class.java)
        // Zoom comes from scaleLevel, and tilt and bearing are reset to 0. After zoomLevel(16) and
        // a pinch to 12, centering returns the map to 16.
        aMap.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    LatLng(
                        annotationLatLng.latitude.toDouble(),
                        annotationLatLng.longitude.toDouble()
                    ),
                    scaleLevel,
                    0f,
                    0f
                )
            )
        )
    }
}
