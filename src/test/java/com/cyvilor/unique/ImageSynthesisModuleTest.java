/*
 * Drives ImageSynthesisModule through a started WeexPage with a JSON poster spec: a 300x400 canvas
 * with a background, a QR image and texts placed by origin and alignment. When isSave is false the
 * answer is the poster as base64, which is decoded here and checked pixel by pixel. Otherwise the
 * poster is written as a JPEG under DCIM/Camera and the answer is a message. Native graphics mode
 * gives drawn bitmaps real pixels.
 */
package com.cyvilor.unique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.cyvilor.weex.WeexPage;
import com.cyvilor.weex.utils.WXUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** Posters composed by ImageSynthesisModule, answered as base64 or saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSynthesisModuleTest {
    private WeexPage page;
    /**
     * One callback serves every call in a test, and compose empties its results before each call.
     */
    private final WeexPage.Callback callback = new WeexPage.Callback();

    @Before
    public void setUp() throws Exception {
        // Saving to the gallery needs storage permission, so it is granted before every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = WeexPage.start();
    }

    @Test
    public void posterFromBase64ImagesAndAlignedTextsIsAnsweredAsBase64() {
        JsonObject poster = poster();
        poster.addProperty("isSave", false);
        // A 10x10 bitmap stretched over the whole poster, which is why a point near the bottom,
        // (150, 390), still has its colour.
        poster.addProperty("base64Image", WXUtils.bitmapToBase64(solid(Color.rgb(0x10, 0x20, 0x40))));
        poster.addProperty("qrImage", WXUtils.bitmapToBase64(solid(Color.RED)));
        // The QR square spans (10, 300) to (90, 380), so the sampled point (50, 340) lies inside
        // it.
        poster.addProperty("qr_origin_x", 10);
        poster.addProperty("qr_origin_y", 300);
        poster.addProperty("qr_width", 80);
        poster.addProperty("qr_height", 80);
        // The last argument is the alignment: 2 right, 1 middle, 0 left. The texts show up as
        // pixels with red and blue above 200 on the dark background.
        text(poster, "title", "titleText", "SALE", 20, 2);
        text(poster, "title_info", "titleInfoText", "TODAY", 100, 1);
        text(poster, "content", "contenText", "SCAN ME", 200, 0);

        Bitmap answer = compose(poster);
        assertEquals(300, answer.getWidth());
        assertEquals(400, answer.getHeight());
        assertEquals(Color.rgb(0x10, 0x20, 0x40), answer.getPixel(150, 390));
        assertEquals(Color.RED, answer.getPixel(50, 340));
        // 2 aligns right, 0 left
        assertTrue(whiteIn(answer, 150, 300, 20, 60) && !whiteIn(answer, 0, 150, 20, 60));
        assertTrue(whiteIn(answer, 0, 150, 200, 240) && !whiteIn(answer, 150, 300, 200, 240));
    }

    @Test
    public void posterOnANamedDrawableIsSavedToTheGallery() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // mkdirs has to succeed, so the folder exists and is empty before the save, and exactly
        // one file can be expected.
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        assertTrue(camera.mkdirs());
        JsonObject poster = poster();
        // The drawable is named here with its extension, while the third test uses the bare name.
        poster.addProperty("backImageName", "bg_poster_placeholder.png");

        page.call("ImageSynthesisModule", "imageSynthesisWithParam", poster.toString(), callback);
        WeexPage.await(() -> callback.last() != null);

        // On success the answer is this text instead of an image.
        assertEquals("保存成功", callback.last());
        File[] saved = camera.listFiles();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(300, jpeg.getWidth());
        int pixel = jpeg.getPixel(150, 200);
        // JPEG compression shifts colours slightly, so red and blue are compared within 8 of the
        // expected values.
        assertTrue(Math.abs(Color.red(pixel) - 0x6A) < 8 && Math.abs(Color.blue(pixel) - 0x9A) < 8);
    }

    @Test
    public void backgroundByBareNameOrRemotePngAndAFailedComposition() throws Exception {
        JsonObject named = poster();
        named.addProperty("isSave", false);
        named.addProperty("backImageName", "bg_poster_placeholder");
        int pixel = compose(named).getPixel(150, 200);
        assertTrue(Math.abs(Color.red(pixel) - 0x6A) < 8 && Math.abs(Color.blue(pixel) - 0x9A) < 8);

        try (MockWebServer server = new MockWebServer()) {
            Buffer png = new Buffer();
            solid(Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
            // The server answers the single request with a solid green PNG, which must fill the
            // whole background.
            server.enqueue(new MockResponse().setBody(png));
            JsonObject remote = poster();
            remote.addProperty("isSave", false);
            remote.addProperty("backgroundImageUrl", server.url("/poster/bg.png").toString());
            assertEquals(Color.GREEN, compose(remote).getPixel(150, 200));
        }

        // The decoded result is ignored here; only the failure text checked next matters.
        compose(new JsonObject());  // nothing to draw: no bitmap can be made
        assertEquals("保存失败", callback.last());
    }

    private static JsonObject poster() {
        JsonObject poster = new JsonObject();
        poster.addProperty("width", 300);
        poster.addProperty("height", 400);
        return poster;
    }

    private static void text(JsonObject poster, String prefix, String key, String text, int y, int alignment) {
        poster.addProperty(key, text);
        poster.addProperty(prefix + "_origin_y", y);
        poster.addProperty(prefix + "_alignment", alignment);
    }

    private Bitmap compose(JsonObject poster) {
        // Clearing first makes await wait for this call's answer and not for an earlier one.
        callback.results.clear();
        page.call("ImageSynthesisModule", "imageSynthesisWithParam", poster.toString(), callback);
        WeexPage.await(() -> callback.last() != null);
        // Assumes a base64 answer, so compose only suits specs with isSave false or a failing
        // spec.
        return WXUtils.base64ToBitmap((String) callback.last());
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static boolean whiteIn(Bitmap bitmap, int x0, int x1, int y0, int y1) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                // Red and blue both above 200 counts as light: true for white text, false for the
                // dark blue background and for the red QR.
                if (Color.red(bitmap.getPixel(x, y)) > 200 && Color.blue(bitmap.getPixel(x, y)) > 200) {
                    return true;
                }
            }
        }
        return false;
    }
}
