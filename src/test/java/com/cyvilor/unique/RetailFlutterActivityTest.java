/*
 * Starts the Flutter screen with its launch extras and talks to it through the Dart executor's
 * Dart-side messenger, as Dart code would. The event channel's first event is the extras as a map.
 * The tencent_yun_sdk method channel answers the platform version and two uploads, one of an
 * existing file and one of a missing file, and the /nativeBack channel finally closes the screen.
 * Answers keeps method results in arrival order, so the two uploads are told apart by their code
 * and not by position.
 */
package com.cyvilor.unique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvilor.weex.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/** The Flutter screen's channels and the tencent_yun_sdk plugin, with the test playing the Dart side. */
@RunWith(RobolectricTestRunner.class)
public class RetailFlutterActivityTest {

    @Test
    public void dartSideGetsTheLaunchDataUploadsAndClosesTheScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RetailFlutterActivity.class).putExtra("token", "tk").putExtra("uid", "9")
                .putExtra("page", "order").putExtra("shopName", "示例店").putExtra("shopId", "12").putExtra("iminfo", "{}");
        RetailFlutterActivity screen = Robolectric.buildActivity(RetailFlutterActivity.class, intent).setup().get();
        BinaryMessenger dart = screen.getFlutterEngine().getDartExecutor().getDartSide();

        List<Object> events = new CopyOnWriteArrayList<>();
        // No waiting follows, so the extras event is expected to have arrived by the time listen
        // returns.
        new EventChannel(dart, "/eventChannel").listen(null, new EventChannel.EventSink() {
            public void success(Object event) { events.add(event); }
            public void error(String code, String message, Object details) { events.add(code); }
            public void endOfStream() { }
        });
        assertEquals(Map.of("token", "tk", "uid", "9", "page", "order", "shopName", "示例店", "shopId", "12", "iminfo", "{}"),
                events.get(0));

        Answers plugin = new Answers();
        MethodChannel sdk = new MethodChannel(dart, "tencent_yun_sdk");
        sdk.invokeMethod("getPlatformVersion", null, plugin);
        // The answer is "Android " followed by the release string of the running platform.
        assertEquals("Android " + Build.VERSION.RELEASE, plugin.get(0));

        File photo = new File(app.getFilesDir(), "shop.jpg");
        // A few bytes starting with the JPEG marker FF D8; the upload does not check the content.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // The temporary credentials expire 1800 seconds after now, well past the test's run time.
        long now = System.currentTimeMillis() / 1000;
        sdk.invokeMethod("uploadFile", upload(photo.getPath(), now + 1800, now), plugin);
        // The same credentials, but the file was never written, so this upload is expected to
        // answer code 1.
        sdk.invokeMethod("uploadFile", upload(new File(app.getFilesDir(), "gone.jpg").getPath(), now + 1800, now), plugin);
        WeexPage.await(() -> plugin.size() == 3);
        // the two uploads answer from worker threads, in either order
        JSONObject first = JSON.parseObject((String) plugin.get(1));
        JSONObject second = JSON.parseObject((String) plugin.get(2));
        // Each answer is picked by its code, since either upload may finish first.
        JSONObject ok = "0".equals(first.getString("code")) ? first : second;
        JSONObject failed = ok == first ? second : first;
        String key = ok.getJSONObject("data").getString("cosPath");
        assertEquals("0", ok.getString("code"));
        assertTrue(key.startsWith("shop/") && key.endsWith(".jpg"));
        // The access URL is the bucket's host followed by the object key, which starts with the
        // Path "shop/" from the credentials.
        assertEquals("https://shop-1250000000.cos.ap-guangzhou.myqcloud.com/" + key, ok.getJSONObject("data").getString("accessUrl"));
        assertEquals("1", failed.getString("code"));

        Answers back = new Answers();
        // nativePop answers "success" and finishes the activity.
        new MethodChannel(dart, "/nativeBack").invokeMethod("nativePop", null, back);
        assertEquals("success", back.get(0));
        assertTrue(screen.isFinishing());
    }

    private static String upload(String fileUrl, long expiredTime, long nowTime) {
        // The file path goes into the JSON unescaped, so it must contain no quotes or backslashes.
        return "{\"fileUrl\":\"" + fileUrl + "\",\"tempSignatureData\":{\"TmpSecretId\":\"AKIDtmp\",\"TmpSecretKey\":\"key\","
                + "\"Token\":\"token\",\"ExpiredTime\":" + expiredTime + ",\"NowTime\":" + nowTime
                + ",\"Bucket\":\"shop-1250000000\",\"Path\":\"shop/\"}}";
    }

    /** What the platform side answers, in order. */
    static class Answers extends CopyOnWriteArrayList<Object> implements MethodChannel.Result {
        public void success(Object result) { add(result); }
        /**
         * Errors and missing methods are stored as strings, so a failed equality check shows which
         * of the two happened.
         */
        public void error(String code, String message, Object details) { add("error " + code); }
        public void notImplemented() { add("not implemented"); }
    }
}
