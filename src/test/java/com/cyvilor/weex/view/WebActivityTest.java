/*
 * Robolectric tests of WebActivity, the screen navigator.push opens for a URL, and of the app:
 * links its WebViewClient intercepts. serve queues one HTML response on a loopback MockWebServer
 * before each test, and stop shuts it down. open pushes the URL from a Weex page and builds the
 * started activity, and follow hands a link to shouldOverrideUrlLoading as a tap would. answer
 * reads back the javascript:callback('...') URL the activity loads to reply, while playScreen and
 * captureFaceFrame act out the picker, recorder and face-detection screens and pass their results
 * back by hand.
 */
package com.cyvilor.weex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.apsaravideo.recorder.AliyunVideoRecorder;
import com.cyvilor.weex.R;
import com.cyvilor.weex.WeexPage;
import com.cyvilor.weex.utils.WXSharedPreferenceUtil;
import com.luck.picture.lib.PictureSelectorActivity;
import com.megvii.meglive_sdk.manager.DetectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The H5 container opened by navigator.push, and its app: bridge answering the page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebActivityTest {
    private final MockWebServer server = new MockWebServer();
    private String pageUrl;

    @Before
    public void serve() throws Exception {
        // A single response is queued because each test loads the page once.
        server.enqueue(new MockResponse().setBody("<html><title>H5</title><body>h5</body></html>"));
        // Binding to the loopback address with port 0 lets the system choose a free port.
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        // The URL contains the chosen port, so it can only be read after start.
        pageUrl = server.url("/h5.html").toString();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** The app's main Weex screen pushes the page; the started WebActivity, set up. */
    private WebActivity open() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Callback callback = new WeexPage.Callback();
        // navigator.push answers WX_SUCCESS synchronously. The activity it starts is only
        // recorded, so it is built here from the recorded intent.
        page.call("navigator", "push", "{\"url\":\"" + pageUrl + "\"}", callback);
        assertEquals("WX_SUCCESS", callback.last());
        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity web) {
        // The WebView is expected as the first child of root_linear; every test here depends on
        // that layout.
        ViewGroup root = web.findViewById(R.id.root_linear);
        return (WebView) root.getChildAt(0);
    }

    /** The page follows an app: link, as a tap on it does. */
    private static void follow(Activity web, String url) {
        WebView view = webView(web);
        // True means the activity handled the link itself instead of letting the WebView load it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        WeexPage.idle();
    }

    /** What the activity loaded into the page as javascript:fn('...'), the argument read back. */
    private static String answer(Activity web, String fn) {
        String url = shadowOf(webView(web)).getLastLoadedUrl();
        String head = "javascript:" + fn + "('";
        assertTrue(url, url.startsWith(head) && url.endsWith("')"));
        // Strips the prefix and the closing ') and then undoes the escaping of quotes and
        // backslashes. For example, javascript:onPhoto('it\'s') gives it's.
        return url.substring(head.length(), url.length() - 2).replace("\\'", "'").replace("\\\\", "\\");
    }

    /**
     * Plays the started screen (picker or recorder), which asks the system (its intent's action, returned) for a
     * file, then hands its result on.
     */
    private static String playScreen(Activity web, Class<? extends Activity> screen, File file) {
        ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        // Checking the class makes a test fail clearly if WebActivity starts a different screen.
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        Activity started = Robolectric.buildActivity(screen, asked.intent).setup().get();
        // The screen in turn asks the system for a file, and the answer carries the file as a file
        // URI.
        ShadowActivity.IntentForResult system = shadowOf(started).getNextStartedActivityForResult();
        shadowOf(started).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The screen must finish once it has handed on its result.
        assertTrue(started.isFinishing());
        // The screen's result is delivered to WebActivity by hand, matched by the original request
        // intent.
        shadowOf(web).receiveResult(asked.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        // The system action is returned so the caller can tell whether the album or the camera was
        // asked for.
        return system.intent.getAction();
    }

    private static File picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The cache file name is always the same, so a later call overwrites the earlier picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The system grants what WebActivity asked for (storage here, which the test left ungranted). */
    private static void answerPermissionRequest(Activity web) {
        ShadowActivity.PermissionsRequest request = shadowOf(web).getLastRequestedPermission();
        web.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void navigatorPushOpensTheWebPage() throws Exception {
        WebActivity web = open();
        // The pushed URL is loaded as is, universal access from file URLs stays off, and mixed
        // content uses compatibility mode.
        assertEquals(pageUrl, shadowOf(webView(web)).getLastLoadedUrl());
        WebSettings settings = webView(web).getSettings();
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, settings.getMixedContentMode());
    }

    @Test
    public void deniedPermissionOrCancelledPickerKeepsThePage() throws Exception {
        WebActivity web = open();
        follow(web, "app:requestPhoto?type=01&callBack=onPhoto");
        while (shadowOf(web).getNextStartedActivityForResult() != null) { } // drops the starts so far (permission screen too)
        // Every requested permission is denied, after which no further screen may be started.
        ShadowActivity.PermissionsRequest request = shadowOf(web).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        web.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertNull(shadowOf(web).getNextStartedActivityForResult());

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage granted the picker starts, and cancelling it must leave WebActivity open.
        follow(web, "app:requestPhoto?type=01&callBack=onPhoto");
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(web.isFinishing());
    }

    @Test
    public void albumAndCameraAnswerABase64PictureWithTheStoredPlace() throws Exception {
        WXSharedPreferenceUtil prefs = WXSharedPreferenceUtil.getInstance();
        // Stored place values that each photo answer must echo back.
        prefs.putString("longitude", "113.32");
        prefs.putString("latitude", "23.13");
        prefs.putString("address", "广州市天河区");
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        WebActivity web = open();

        follow(web, "app:requestPhoto?type=01&callBack=onPhoto");
        // Storage is not granted yet, so the album request waits for a permission answer first.
        answerPermissionRequest(web);
        // type=01 leads to the album, where the picker asks the system with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, playScreen(web, PictureSelectorActivity.class, picture(1200, 800)));
        // The album answer arrives after background work, hence the wait for the javascript: URL.
        WeexPage.await(() -> shadowOf(webView(web)).getLastLoadedUrl().startsWith("javascript:onPhoto"));
        JSONObject album = JSON.parseObject(answer(web, "onPhoto"));
        assertEquals("0000", album.getString("resultCode"));
        byte[] jpeg = Base64.decode(album.getString("image"), Base64.DEFAULT);
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // A 1200x800 picture comes back as 500x333, which fits the long side to 500 and scales the
        // other by the same ratio: 800*500/1200 = 333.
        assertEquals("500x333", photo.getWidth() + "x" + photo.getHeight());
        assertEquals("113.32", album.getString("longitude"));
        assertEquals("23.13", album.getString("latitude"));
        assertEquals("广州市天河区", album.getString("address"));

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // type=10 leads to the camera. Storage was granted just before, so no permission answer is
        // acted out.
        follow(web, "app:requestPhoto?type=10&callBack=onShot");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, playScreen(web, PictureSelectorActivity.class, picture(800, 600)));
        // The camera answer is expected right after playScreen, without the wait the album needed.
        JSONObject camera = JSON.parseObject(answer(web, "onShot"));
        assertEquals("0000", camera.getString("resultCode"));
        // Base64 text of a JPEG begins with "/9j/", so this confirms the image is JPEG data.
        assertTrue(camera.getString("image").startsWith("/9j/"));
        assertEquals("广州市天河区", camera.getString("address"));
    }

    @Test
    public void faceCheckAnswersThePageFromTheCapturedFrame() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebActivity web = open();
        // A solid red 64x48 frame, so both the size and the colour can be checked after the round
        // trip.
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        follow(web, "app:requestFaceidAuth?bizToken=T1&callBack=onFace");
        captureFaceFrame(new Intent().putExtra("data", frame));
        JSONObject face = JSON.parseObject(answer(web, "onFace"));
        assertEquals("0000", face.getString("resultCode"));
        // faceData is Base64 applied twice, so it is decoded twice to reach the JPEG bytes.
        byte[] jpeg = Base64.decode(Base64.decode(face.getString("faceData"), Base64.DEFAULT), Base64.DEFAULT);
        Bitmap seen = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals("64x48", seen.getWidth() + "x" + seen.getHeight());
        int pixel = seen.getPixel(32, 24);
        // The loose thresholds allow for JPEG colour drift while still requiring red.
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);

        follow(web, "app:requestFaceidAuth?bizToken=T2&callBack=onFace");
        // A cancelled capture must answer 4001 with an empty faceData.
        captureFaceFrame(null);
        face = JSON.parseObject(answer(web, "onFace"));
        assertEquals("4001", face.getString("resultCode"));
        assertEquals("", face.getString("faceData"));

        // A link with no parameters and one with an empty bizToken must still be consumed by
        // shouldOverrideUrlLoading; no answer is checked for them.
        follow(web, "app:requestFaceidAuth");
        follow(web, "app:requestFaceidAuth?bizToken=&callBack=onFace");
    }

    /** Plays the detection screen the face check starts: the system capture answers with the given frame or cancels. */
    private static void captureFaceFrame(Intent frame) {
        // The detection screen is read from the application's record of started activities, not as
        // a request for a result.
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetectActivity.class.getName(), screen.getComponent().getClassName());
        Activity detect = Robolectric.buildActivity(DetectActivity.class, screen).setup().get();
        Intent capture = shadowOf(detect).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A null frame stands for a cancel: RESULT_CANCELED with no data.
        shadowOf(detect).receiveResult(capture, frame == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, frame);
        assertTrue(detect.isFinishing());
        WeexPage.idle();
    }

    @Test
    public void videoRecordingAnswersThePathOfTheClip() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        WebActivity web = open();
        // prompt is percent-encoded, and the remaining parameters, including expriedTime, go to
        // the recorder as given.
        follow(web, "app:requestVideo?prompt=%E8%AF%B7%E8%AF%B4&accessKeyId=K&accessKeysecret=S&expriedTime=60"
                + "&securityToken=ST&callBack=onVideo");
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // A few bytes give the clip a known, non-zero length to compare against.
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        playScreen(web, AliyunVideoRecorder.class, clip);
        // The answer is a path, and the file there must have the clip's length.
        File kept = new File(answer(web, "onVideo"));
        assertEquals(clip.length(), kept.length());
    }

    @Test
    public void closeLinkTelLinkAndToolbarBack() throws Exception {
        WebActivity web = open();
        follow(web, "tel:02088886666");
        // tel: links go to the system as ACTION_VIEW with the number unchanged.
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:02088886666", dial.getDataString());

        Toolbar toolbar = web.findViewById(R.id.toolbar);
        // The toolbar's navigation button is found as its ImageButton child and clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        // Back is passed to the page as pageGoBack with an empty argument.
        assertEquals("javascript:pageGoBack('')", shadowOf(webView(web)).getLastLoadedUrl());

        follow(web, "app:requestCloseWebview");
        // requestCloseWebview finishes the activity.
        assertTrue(web.isFinishing());
    }
}
