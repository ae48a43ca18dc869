/*
 * Creates each inline component by its registered JS name on a fresh main Weex screen, drives its
 * Android views directly, and checks the events the page receives and the values that component
 * methods return through callbacks. Each test starts its own WeexPage, passes attributes built by
 * attrs and records events in WeexPage.Events. Posted or delayed work is run with idle, idleFor or
 * await before any assertion. Camera and permission flows are answered through the activity's
 * recorded started-for-result intents.
 */
package com.cyvilor.weex.extend;

import static com.cyvilor.weex.extend.PickerModuleTest.turn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvilor.weex.R;
import com.cyvilor.weex.WeexPage;
import com.cyvilor.weex.extend.module.ScanQRTest;
import com.cyvilor.weex.utils.drap.ItemTouchHelperAdapter;
import com.cyvilor.weex.weight.WxMZBannerView;
import com.gyf.immersionbar.ImmersionBar;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.JSBridge;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * The page's inline components, made by their registered names, with the events they fire (a continuous
 * UISlider is played in WeexBridgeTest).
 */
@RunWith(RobolectricTestRunner.class)
public class InlineComponentsTest {

    /**
     * Builds an ordered attribute map from alternating key and value arguments; an odd count makes
     * pairs[i + 1] throw, and a repeated key keeps its first position with its last value.
     */
    private static Map<String, Object> attrs(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void datePickerFiresTheTurnedDateAndAnswersIt() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Events events = new WeexPage.Events();
        Calendar day = Calendar.getInstance();
        // 10 January 2022 at 08:00 local time; defaultTimestamp is sent as whole seconds.
        day.set(2022, Calendar.JANUARY, 10, 8, 0, 0);
        WXComponent picker = page.create("datePicker", attrs("events", List.of("didSelectedDate"),
                "datePickerMode", "datePickerModeDate", "defaultTimestamp", String.valueOf(day.getTimeInMillis() / 1000),
                "autoSelected", "true", "textColorOfSelectedRow", "rgba(0, 0, 255, 1)", "textColorOfOtherRow", "#336699"),
                events);
        // Advances the main looper clock by 600 ms so work the picker posts with a delay has run
        // before its colours are read.
        WeexPage.idleFor(600);
        // rgba(0, 0, 255, 1) for the selected row must come out as opaque blue.
        assertEquals(Color.BLUE, ((NumberPicker) picker.getHostView().findViewById(R.id.month)).getTextColor());

        // Two steps on the month column from January; the fired month is one-based, so March is
        // "3", while year and day keep their values.
        turn(picker.getHostView().findViewById(R.id.month), 2);

        JSONObject fired = JSON.parseObject((String) events.last("didSelectedDate").get("didSelectedDate"));
        assertEquals("2022", fired.getString("year"));
        assertEquals("3", fired.getString("month"));
        assertEquals("10", fired.getString("day"));
        WeexPage.Callback callback = new WeexPage.Callback();
        // The same date must come back through getCurrentSelectedDate; both sides are parsed so
        // JSON objects, not strings, are compared.
        JSBridge.callComponent(picker, "getCurrentSelectedDate", callback);
        WeexPage.idle();
        assertEquals(fired, JSON.parseObject((String) callback.last()));
    }

    @Test
    public void pickerCascadesItsSecondColumnAndReportsTheChoice() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Events events = new WeexPage.Events();
        // Two columns: the first holds two parents, the first parent with two children and the
        // second with one.
        String data = "{\"column\":\"2\",\"data\":[{\"id\":\"1\",\"name\":\"饮品\",\"child\":[{\"id\":\"11\",\"name\":\"奶茶\"},"
                + "{\"id\":\"12\",\"name\":\"果汁\"}]},{\"id\":\"2\",\"name\":\"小吃\",\"child\":[{\"id\":\"21\",\"name\":\"薯条\"}]}]}";
        WXComponent picker = page.create("picker", attrs("events", List.of("didSelectedItem"), "data", data,
                "textColorOfSelectedRow", "rgba(255, 0, 0, 1)", "lineBackgroundColor", "#ff0000"), events);
        WeexPage.idleFor(600);

        NumberPicker first = picker.getHostView().findViewById(R.id.options1);
        NumberPicker second = picker.getHostView().findViewById(R.id.options2);
        assertEquals(Color.RED, first.getTextColor());
        // Before any turn the second column lists the first parent's two children, so its maxValue
        // is 1.
        assertEquals(2, second.getMaxValue() + 1);
        // One step moves the first column to the second parent; the second column must be rebuilt
        // from that parent's single child, leaving maxValue 0.
        turn(first, 1);
        assertEquals("薯条", second.getDisplayedValues()[0]);
        assertEquals(0, second.getMaxValue());

        String fired = (String) events.last("didSelectedItem").get("didSelectedItem");
        // The fired choice gives both column indexes and the chosen entries without their child
        // lists.
        assertEquals(JSON.parse("{\"index\":[1,0],\"data\":[{\"id\":\"2\",\"name\":\"小吃\"},{\"id\":\"21\",\"name\":\"薯条\"}]}"),
                JSON.parse(fired));
        WeexPage.Callback callback = new WeexPage.Callback();
        JSBridge.callComponent(picker, "getCurrentValue", callback);
        WeexPage.idle();
        // toJSON lets the callback value, whatever its Java type, compare with the parsed event.
        assertEquals(JSON.parse(fired), JSON.toJSON(callback.last()));
    }

    @Test
    public void sliderNotContinuousFiresItsValueWhenTheDragEnds() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Events onRelease = new WeexPage.Events();
        SeekBar dragged = seekBar(page.create("UISlider", attrs("events", List.of("valueChanged"), "continuous", false,
                "value", 0.25), onRelease));
        // Value 0.25 shows as progress 25, so progress is the value times 100 here; progress 75
        // later reports 0.75.
        assertEquals(25, dragged.getProgress());
        dragged.setProgress(75);
        // Without continuous, moving the bar fires nothing yet.
        assertTrue(onRelease.types.isEmpty());
        // Ending the drag through the bar's own listener is what reports the new value.
        shadowOf(dragged).getOnSeekBarChangeListener().onStopTrackingTouch(dragged);
        assertEquals(0.75, onRelease.last("valueChanged").get("value"));
    }

    private static SeekBar seekBar(WXComponent slider) {
        // The slider's host is a group whose first child is the SeekBar.
        return (SeekBar) ((ViewGroup) slider.getHostView()).getChildAt(0);
    }

    @Test
    public void dragListShowsRowsAndReportsEditDeleteAndMove() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Events events = new WeexPage.Events();
        WXComponent list = page.create("DrapList", attrs("events", List.of("drapEdit", "dataDelete", "dataUpdate")), events);
        // initData takes a JSON array string of rows, each with a name.
        JSBridge.callComponent(list, "initData", "[{\"name\":\"苹果\"},{\"name\":\"香蕉\"},{\"name\":\"橙子\"}]");
        WeexPage.idle();
        RecyclerView rows = (RecyclerView) ((ViewGroup) list.getHostView()).getChildAt(0);
        // Measuring and laying out at 480 by 800 makes the RecyclerView bind rows as child views;
        // before that there are no row views to find.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        assertEquals("香蕉", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        // Edit on the third row reports its index, 2.
        rows.getChildAt(2).findViewById(R.id.iv_edit).performClick();
        WeexPage.idle();
        assertEquals(2, events.last("drapEdit").get("drapEdit"));
        // Deleting the first row reports 0 and leaves the second and third rows.
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        WeexPage.idle();
        assertEquals(0, events.last("dataDelete").get("dataDelete"));
        ((ItemTouchHelperAdapter) rows.getAdapter()).onItemMove(0, 1);
        WeexPage.idle();
        // The move reports its indexes as strings.
        assertEquals("{\"from\":\"0\",\"to\":\"1\"}", events.last("dataUpdate").get("dataUpdate"));
        // Traced: after the delete the rows are the second and third, and moving 0 to 1 puts the
        // third first, which this relayout must show.
        rows.layout(0, 0, 480, 800);
        assertEquals("橙子", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // a row the drag has moved, tapped before the drop rebinds the rows, deletes itself
        JSBridge.callComponent(list, "initData", "[{\"name\":\"甲\"},{\"name\":\"乙\"}]");
        // Two fresh rows replace the list.
        WeexPage.idle();
        rows.layout(0, 0, 480, 800);
        ((ItemTouchHelperAdapter) rows.getAdapter()).onItemMove(0, 1);
        // The view at child 0 still shows the first row, but after the move it sits at position 1,
        // so its delete must report 1 rather than the index it was bound with.
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        WeexPage.idle();
        assertEquals(1, events.last("dataDelete").get("dataDelete"));
        rows.layout(0, 0, 480, 800);
        // Removing position 1 leaves only the row that the move brought to the front.
        assertEquals("乙", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void carouselLoadsItsPagesThroughTheImageAdapterAndReportsTaps() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Events events = new WeexPage.Events();
        // Of the three URLs the empty middle one yields no page, so two pages remain, and the
        // tapped second page reports index "1" as a string.
        WxMZBannerView<?> banner = (WxMZBannerView<?>) page.create("carouse", attrs("events", List.of("didSelectIndex"),
                "urlArray", List.of("assets:bg_navigation01.png", "", "assets:bg_navigation02.png")), events).getHostView();
        ViewGroup pager = (ViewPager) banner.getChildAt(0);
        // Layout gives the pager its size, so it creates the page views read through getChildAt.
        banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 480, 240);
        assertEquals(2, ((ViewPager) pager).getAdapter().getCount());

        ImageView first = (ImageView) pager.getChildAt(0);
        // The image is set asynchronously; await keeps running the looper until the first page has
        // a drawable.
        WeexPage.await(() -> first.getDrawable() != null);
        pager.getChildAt(1).performClick();
        assertEquals("1", events.last("didSelectIndex").get("index"));
    }

    @Test
    public void imageAdapterLoadsHttpImages() throws Exception {
        WeexPage page = WeexPage.start();
        // The server answers one request with a packaged PNG, so the image adapter's HTTP path
        // runs without a real network.
        try (MockWebServer server = new MockWebServer()) {
            Buffer png = new Buffer();
            try (java.io.InputStream in = page.activity.getResources().openRawResource(R.drawable.bg_navigation03)) {
                png.readFrom(in);
            }
            server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(png));
            server.start();
            ImageView view = new ImageView(page.activity);
            view.setLayoutParams(new ViewGroup.LayoutParams(120, 120));
            // The listener writes both flags: whether it was called and the load result.
            boolean[] done = new boolean[2];
            WXImageStrategy strategy = new WXImageStrategy();
            strategy.setImageListener((imageUrl, imageView, result, extra) -> {
                done[0] = true;
                done[1] = result;
            });
            WXSDKManager.getInstance().getIWXImgLoaderAdapter()
                    .setImage(server.url("/logo.png").toString(), view, WXImageQuality.ORIGINAL, strategy);
            // The listener may run on another thread; await polls done[0] while running the main
            // looper.
            WeexPage.await(() -> done[0]);
            assertTrue(done[1]);
            assertNotNull(view.getDrawable());
        }
    }

    @Test
    public void marqueeShowsItsValue() throws Exception {
        WeexPage page = WeexPage.start();
        // With no events attribute, a null listener is passed.
        TextView marquee = (TextView) page.create("marquee", attrs("value", "今日特价 9.9 元"), null).getHostView();
        assertEquals("今日特价 9.9 元", marquee.getText().toString());
        // The value must be shown in a single marquee-scrolling TextView.
        assertEquals(android.text.TextUtils.TruncateAt.MARQUEE, marquee.getEllipsize());
        assertTrue(marquee.isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void zxingShowsTheScannerAndFiresWhatTheFrameHolds() throws Exception {
        WeexPage page = WeexPage.start();
        // With CAMERA granted the component goes straight to the capture intent instead of asking.
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WeexPage.Events events = new WeexPage.Events();
        String url = "https://shop.example.com/table?id=A12";
        // The frame is a QR image of the URL, built by ScanQRTest.qr.
        scan(page, events, ScanQRTest.qr(url));
        // A decoded frame fires code "1" with the text, and the screen must also have switched to
        // full screen.
        assertEquals(Map.of("code", "1", "result", url), events.last("scanReuslt"));
        assertTrue(ImmersionBar.with(page.activity).getBarParams().fullScreen);

        // A plain white frame holds no code, so the event carries code "0" and an empty result.
        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        scan(page, events, blank);
        assertEquals(Map.of("code", "0", "result", ""), events.last("scanReuslt"));
    }

    /**
     * Creates a new zxing component on each call, checks its first child is shown and that it
     * asked for a camera capture, then answers with the frame in the "data" extra, where a capture
     * result carries its bitmap.
     */
    private static void scan(WeexPage page, WeexPage.Events events, Bitmap frame) {
        ViewGroup container = (ViewGroup) page.create("zxing", attrs("events", List.of("scanReuslt")), events).getHostView();
        assertTrue(container.getChildAt(0).isShown());
        Intent camera = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(page.activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", frame));
        WeexPage.idle();
    }

    @Test
    public void zxingRefusedTheCameraSaysSo() throws Exception {
        WeexPage page = WeexPage.start();
        page.create("zxing", attrs("events", List.of("scanReuslt")), new WeexPage.Events());
        // Without a grant, the first started-for-result intent is the permission request, whose
        // extras list the permissions asked.
        Intent ask = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        String[] asked = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // The answer reuses the asked names with a denied result for the first one.
        shadowOf(page.activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        WeexPage.idle();
        // The toast must be the permission name followed by the fixed text.
        assertEquals(Manifest.permission.CAMERA + "、,权限被拒绝", ShadowToast.getTextOfLatestToast());
    }
}
