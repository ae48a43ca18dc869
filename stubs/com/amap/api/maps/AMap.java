// Stand-in for AMap maps' AMap, the state of a stand-in MapView: camera, markers, circles, the device's
// position (from AMapLocationClient while the view runs) and the listeners the app sets, which the
// view's gestures and camera moves call.
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;

    private final MapView view;
    private final UiSettings uiSettings;
    final List<Marker> markers = new CopyOnWriteArrayList<>();
    final List<Circle> circles = new CopyOnWriteArrayList<>();
    /** AMap's opening view: Beijing at zoom 10. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private boolean running;
    private AMapLocationClient locationClient;
    Location myLocation;

    OnMyLocationChangeListener myLocationChangeListener;
    OnMapTouchListener mapTouchListener;
    OnMapClickListener mapClickListener;
    OnMapLoadedListener mapLoadedListener;
    OnMapLongClickListener mapLongClickListener;
    OnMarkerClickListener markerClickListener;
    OnMarkerDragListener markerDragListener;
    OnCameraChangeListener cameraChangeListener;

    AMap(MapView view) {
        this.view = view;
        this.uiSettings = new UiSettings(view);
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        locate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.move.from(camera, view.getWidth(), view.getHeight()));
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /** A gesture's move: listeners hear of it as it goes, and of its end through finish. */
    void gestureCamera(CameraPosition moved, boolean finished) {
        if (moved != null) {
            setCamera(moved);
        }
        if (cameraChangeListener != null) {
            if (finished) {
                cameraChangeListener.onCameraChangeFinish(camera);
            } else {
                cameraChangeListener.onCameraChange(camera);
            }
        }
    }

    private void setCamera(CameraPosition moved) {
        camera = new CameraPosition(moved.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, moved.zoom)),
                moved.tilt, moved.bearing);
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles, view);
        circles.add(circle);
        view.invalidate();
        return circle;
    }

    /** The view runs between its onCreate and onDestroy. */
    void setRunning(boolean running) {
        this.running = running;
        locate();
    }

    private void locate() {
        boolean wanted = myLocationEnabled && running;
        if (wanted && locationClient == null) {
            locationClient = new AMapLocationClient(view.getContext());
            locationClient.setLocationOption(new AMapLocationClientOption().setNeedAddress(false).setInterval(2000));
            locationClient.setLocationListener(fix -> {
                // Failed fixes stop here, so OnMyLocationChangeListener hears only successful
                // ones, unlike AMap, which also passes failures with the error code in the
                // location's extras.
                if (fix.getErrorCode() != 0) {
                    return;
                }
                boolean first = myLocation == null;
                myLocation = fix;
                if (first) {
                    moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                            new LatLng(fix.getLatitude(), fix.getLongitude()), camera.zoom, 0, 0)));
                }
                view.invalidate();
                if (myLocationChangeListener != null) {
                    myLocationChangeListener.onMyLocationChange(fix);
                }
            });
            locationClient.startLocation();
        } else if (!wanted && locationClient != null) {
            locationClient.stopLocation();
            locationClient = null;
            myLocation = null;
            view.invalidate();
        }
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
}
