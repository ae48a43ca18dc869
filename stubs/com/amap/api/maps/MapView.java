// Stand-in for AMap maps' MapView: a plain view (no tiles) that draws the circles, the device's position,
// the markers and a scale bar of its AMap on a Web Mercator plane, and turns touches into the AMap's
// listener calls: tap (marker or map), long press (drags a draggable marker, else map long click), pan and
// pinch (camera change).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.List;
import java.util.Locale;

public class MapView extends View {
    private static final float BARE_MARKER = 12;

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final ScaleGestureDetector pinch;
    private Marker dragging;
    private boolean moved;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(this);
        setBackgroundColor(0xFFF2EFE9);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Taps ignore the boolean that onMarkerClick returns, unlike AMap, where false lets
            // the map go on with its default handling of the tap. A double tap does not zoom in
            // here as it does in AMap.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Marker marker = markerAt(e.getX(), e.getY());
                if (marker != null) {
                    if (map.markerClickListener != null) {
                        map.markerClickListener.onMarkerClick(marker);
                    }
                } else if (map.mapClickListener != null) {
                    map.mapClickListener.onMapClick(at(e.getX(), e.getY()));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Marker marker = markerAt(e.getX(), e.getY());
                if (marker != null && marker.isDraggable()) {
                    dragging = marker;
                    if (map.markerDragListener != null) {
                        map.markerDragListener.onMarkerDragStart(marker);
                    }
                } else if (map.mapLongClickListener != null) {
                    map.mapLongClickListener.onMapLongClick(at(e.getX(), e.getY()));
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!pinch.isInProgress()) {
                    moved = true;
                    CameraPosition c = map.getCameraPosition();
                    map.gestureCamera(new CameraPosition(at(getWidth() / 2f + dx, getHeight() / 2f + dy),
                            c.zoom, c.tilt, c.bearing), false);
                }
                return true;
            }
        });
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                moved = true;
                CameraPosition c = map.getCameraPosition();
                // The pinched zoom is not clamped here, unlike AMap, which keeps it between the
                // map's minimum and maximum zoom levels.
                float zoom = c.zoom + (float) (Math.log(detector.getScaleFactor()) / Math.log(2));
                map.gestureCamera(new CameraPosition(c.target, zoom, c.tilt, c.bearing), false);
                return true;
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    /** Starts the map; its loaded listener is called next on the main thread. */
    public void onCreate(Bundle savedInstanceState) {
        map.setRunning(true);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (map.mapLoadedListener != null) {
                map.mapLoadedListener.onMapLoaded();
            }
        });
    }

    public void onDestroy() {
        map.setRunning(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.mapTouchListener != null) {
            map.mapTouchListener.onTouch(event);
        }
        int action = event.getActionMasked();
        if (dragging != null) {
            Marker marker = dragging;
            if (action == MotionEvent.ACTION_MOVE) {
                marker.setPosition(at(event.getX(), event.getY()));
                if (map.markerDragListener != null) {
                    map.markerDragListener.onMarkerDrag(marker);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = null;
                if (map.markerDragListener != null) {
                    map.markerDragListener.onMarkerDragEnd(marker);
                }
            }
            return true;
        }
        if (map.getUiSettings().isZoomGesturesEnabled()) {
            pinch.onTouchEvent(event);
        }
        gestures.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && moved) {
            moved = false;
            map.gestureCamera(null, true);
        }
        return true;
    }

    /** Screen position of a point under the current camera. */
    private float[] point(LatLng p) {
        CameraPosition c = map.getCameraPosition();
        return new float[]{
                (float) (Mercator.x(p.longitude, c.zoom) - Mercator.x(c.target.longitude, c.zoom) + getWidth() / 2.0),
                (float) (Mercator.y(p.latitude, c.zoom) - Mercator.y(c.target.latitude, c.zoom) + getHeight() / 2.0)};
    }

    /** The point at a screen position under the current camera. */
    private LatLng at(float x, float y) {
        CameraPosition c = map.getCameraPosition();
        double mx = Mercator.x(c.target.longitude, c.zoom) + x - getWidth() / 2.0;
        double my = Mercator.y(c.target.latitude, c.zoom) + y - getHeight() / 2.0;
        return new LatLng(Mercator.latitude(my, c.zoom), Mercator.longitude(mx, c.zoom));
    }

    /** The topmost marker whose image (anchored at its bottom centre) covers the position. */
    private Marker markerAt(float x, float y) {
        List<Marker> markers = map.markers;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            float[] p = point(marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            float halfWidth = icon == null ? BARE_MARKER : icon.getWidth() / 2f;
            float height = icon == null ? 2 * BARE_MARKER : icon.getHeight();
            if (x >= p[0] - halfWidth && x <= p[0] + halfWidth && y >= p[1] - height && y <= p[1]) {
                return marker;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraPosition c = map.getCameraPosition();
        for (Circle circle : map.circles) {
            drawCircle(canvas, circle.getCenter(), circle.getRadius(), circle.getFillColor(),
                    circle.getStrokeColor(), circle.getStrokeWidth());
        }
        if (map.myLocation != null) {
            LatLng here = new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude());
            drawCircle(canvas, here, map.myLocation.getAccuracy(), map.getMyLocationStyle().getRadiusFillColor(),
                    map.getMyLocationStyle().getStrokeColor(), 1);
            float[] p = point(here);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF3A8CFF);
            canvas.drawCircle(p[0], p[1], 8, paint);
        }
        for (Marker marker : map.markers) {
            float[] p = point(marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                canvas.drawCircle(p[0], p[1] - BARE_MARKER, BARE_MARKER, paint);
            }
        }
        if (map.getUiSettings().isScaleControlsEnabled()) {
            double perPixel = Mercator.metresPerPixel(c.target.latitude, c.zoom);
            double metres = Math.pow(10, Math.floor(Math.log10(perPixel * 100)));
            float y = getHeight() - 16;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(Color.BLACK);
            canvas.drawLine(16, y, 16 + (float) (metres / perPixel), y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(24);
            canvas.drawText(metres >= 1000 ? String.format(Locale.ROOT, "%.0f km", metres / 1000)
                    : String.format(Locale.ROOT, "%.0f m", metres), 16, y - 8, paint);
        }
    }

    private void drawCircle(Canvas canvas, LatLng centre, double metres, int fill, int stroke, float width) {
        float[] p = point(centre);
        float radius = (float) (metres / Mercator.metresPerPixel(centre.latitude, map.getCameraPosition().zoom));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fill);
        canvas.drawCircle(p[0], p[1], radius, paint);
        if (width > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setColor(stroke);
            canvas.drawCircle(p[0], p[1], radius, paint);
        }
    }
}
