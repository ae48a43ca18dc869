/*
 * Builds a 300 by 300 map component, adds, removes and re-adds markers and circles through
 * component methods, and checks them by reading pixels from the rendered map view with native
 * graphics. It then taps where the remaining marker is drawn and asks for the distance between two
 * points through a callback.
 */
package com.cyvilor.weex.extend;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvilor.weex.R;
import com.cyvilor.weex.WeexPage;
import com.taobao.weex.bridge.JSBridge;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** The "map" component: markers, circles, centre, a marker tap and the distance between points. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapComponentTest {
    /**
     * Expected ARGB values of the bare map, the rider marker image and the blue circle, compared
     * exactly to rendered pixels.
     */
    private static final int MAP_BACKGROUND = 0xFFF2EFE9;
    private static final int RIDER_ORANGE = 0xFFF58220;
    private static final int CIRCLE_BLUE = 0xFF0000FF;

    /**
     * Calls a component method as the page would, then runs the work it posts.
     */
    private static void call(WXComponent map, String method, Object... args) {
        JSBridge.callComponent(map, method, args);
        WeexPage.idle();
    }

    /**
     * Draws the view into a new bitmap of its size; the view must already be laid out, because a
     * zero width or height makes createBitmap throw.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void showsMarkersAndCirclesReportsTheTappedMarkerAndMeasuresDistance() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Events events = new WeexPage.Events();
        Map<String, Object> attrs = Collections.singletonMap("events",
                Arrays.asList("didSelectAnnotationView", "addAnnotationCompleted"));
        WXComponent map = page.create("map", attrs, events);
        // An explicit layout at 300 by 300 gives the map its size, so its centre lands at pixel
        // 150, 150.
        View host = map.getHostView();
        host.setLayoutParams(new FrameLayout.LayoutParams(300, 300));
        host.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 300, 300);
        View mapView = host.findViewById(R.id.mapView);

        // at zoom 14, 0.01 degrees of longitude is 117 px, 100 m at latitude 30 is 12 px
        call(map, "addAnnotation", "{\"latitude\":\"30.0\",\"longitude\":\"120.0\",\"extra_id\":\"rider-1\","
                + "\"imageName\":\"chaomengcanyin_ic_rider_s.png\"}");
        call(map, "addAnnotation", "{\"latitude\":\"30.0\",\"longitude\":\"120.01\",\"extra_id\":\"shop-7\","
                + "\"imageName\":\"ls_shop_position\"}");
        call(map, "addCircle", "{\"latitude\":\"30.0\",\"longitude\":\"120.005\",\"radius\":\"100\",\"lineWidth\":\"1\","
                + "\"fillColor\":\"rgba(0,0,255,1.0)\",\"strokeColor\":\"rgba(0,0,255,1.0)\"}");
        // Traced: with the centre at longitude 120.01, the rider at 120.0 is 117 px left, at x 33,
        // and the circle at 120.005 is about 58 px left, near x 92, with a radius of about 12 px
        // around row 150.
        call(map, "setMapCenterCoordinate", "{\"latitude\":\"30.0\",\"longitude\":\"120.01\"}");
        // Each added marker fires addAnnotationCompleted once.
        assertEquals(2, Collections.frequency(events.types, "addAnnotationCompleted"));
        assertEquals(RIDER_ORANGE, pixel(mapView, 33, 126));
        assertEquals(CIRCLE_BLUE, pixel(mapView, 92, 150));

        // Removal is by coordinate alone, with no id.
        call(map, "removeAnnotation", "{\"latitude\":\"30.0\",\"longitude\":\"120.0\"}");
        call(map, "removeCircle", "{\"latitude\":\"30.0\",\"longitude\":\"120.005\"}");
        // Both spots must be back to the bare map colour.
        assertEquals(MAP_BACKGROUND, pixel(mapView, 33, 126));
        assertEquals(MAP_BACKGROUND, pixel(mapView, 92, 150));

        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the centre's x, 10 px above the shop marker's point, must
        // count as a tap on shop-7, the only marker left.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 140, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 150, 140, 0));
        WeexPage.idle();
        assertEquals("shop-7", events.last("didSelectAnnotationView").get("extra_id"));

        WeexPage.Callback distance = new WeexPage.Callback();
        call(map, "distanceBetweenPoints", "{\"fromLatitude\":\"30\",\"fromLongitude\":\"120\","
                + "\"toLatitude\":\"31\",\"toLongitude\":\"121\"}", distance);
        // The callback returns metres as a string; one degree of latitude and longitude from 30,
        // 120 must come to 146,776 m within 50 m.
        assertEquals(146_776, Float.parseFloat((String) distance.last()), 50);

        // rgba written with spaces after the commas and a whole-number alpha
        call(map, "addCircle", "{\"latitude\":\"30.0\",\"longitude\":\"120.005\",\"radius\":\"100\",\"lineWidth\":\"1\","
                + "\"fillColor\":\"rgba(0, 0, 255, 1)\",\"strokeColor\":\"rgba(0, 0, 255, 1)\"}");
        // The circle is re-added at the removed circle's spot, so this pixel is blue only if the
        // spaced rgba parses to the same colour.
        assertEquals(CIRCLE_BLUE, pixel(mapView, 92, 150));
    }
}
