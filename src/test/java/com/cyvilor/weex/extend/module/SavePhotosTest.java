/*
 * Robolectric tests that drive the event module through WeexPage.call and then check the external
 * DCIM/Camera folder. Each test builds a solid-green JPEG in memory with jpeg and hands it to the
 * module, either as a Base64 string or as an HTTP body served by a MockWebServer. It then reads
 * the stored file back with decode and compares its size with the picture that was sent.
 * cameraFolder has to run before any save that is expected to succeed, and the download test
 * relies on calling it only between its two attempts.
 */
package com.cyvilor.weex.extend.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.cyvilor.weex.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** event.savePhotos and event.downloadImageWithUrl put pictures into the gallery (DCIM/Camera). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavePhotosTest {

    @Test
    public void savePhotosStoresTheBase64PictureInTheGallery() throws Exception {
        WeexPage page = WeexPage.start();
        // The folder is created before the call so the module has somewhere to write, and listing
        // it afterwards is how the test finds the stored file.
        File camera = cameraFolder();
        // NO_WRAP leaves out line breaks, so the Base64 text goes into the JSON array as one plain
        // string element.
        String picture = Base64.encodeToString(jpeg(120, 80), Base64.NO_WRAP);
        WeexPage.Callback done = new WeexPage.Callback();
        // The argument is a JSON array of Base64 pictures, and this single-element list should
        // yield exactly one file.
        page.call("event", "savePhotos", JSON.toJSONString(Collections.singletonList(picture)), done);
        // The answer is read right after call without waiting, so savePhotos is expected to answer
        // before call returns.
        assertEquals("0", JSON.parseObject((String) done.last()).getString("code"));

        File[] saved = camera.listFiles();
        assertEquals(1, saved.length);
        // Decoding the stored file and matching 120x80 shows that the written bytes are the
        // picture that was sent.
        Bitmap bitmap = decode(saved[0]);
        assertEquals(120, bitmap.getWidth());
        assertEquals(80, bitmap.getHeight());
        // Besides the file, the module must register the picture with the media store: one of the
        // content resolver's recorded inserts has to target the external images URI.
        assertTrue(shadowOf(page.activity.getContentResolver()).getInsertStatements().stream()
                .anyMatch(insert -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(insert.getUri())));
    }

    @Test
    public void downloadImageWithUrlSavesTheDownloadedPicture() throws Exception {
        MockWebServer server = new MockWebServer();
        // Two identical responses are queued because the test downloads twice: once while the
        // folder is absent and once after it exists. The server hands out queued responses in
        // order, one per request.
        for (int i = 0; i < 2; i++) {
            server.enqueue(new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(jpeg(64, 48))));
        }
        server.start();
        try {
            WeexPage page = WeexPage.start();
            // no camera folder on this device yet: nothing is saved and the page is told so
            WeexPage.Callback failed = new WeexPage.Callback();
            page.call("event", "downloadImageWithUrl", server.url("/goods/1.jpg").toString(), failed);
            // downloadImageWithUrl answers asynchronously, so the test waits until the callback
            // has received something before reading it.
            WeexPage.await(() -> failed.last() != null);
            assertEquals("1", JSON.parseObject((String) failed.last()).getString("code"));

            // Creating the folder only now is what turns the second, identical request into a
            // success.
            File camera = cameraFolder();
            WeexPage.Callback done = new WeexPage.Callback();
            page.call("event", "downloadImageWithUrl", server.url("/goods/1.jpg").toString(), done);
            WeexPage.await(() -> done.last() != null);

            assertEquals("0", JSON.parseObject((String) done.last()).getString("code"));
            // One file whose width matches the 64-pixel served JPEG shows that the failed first
            // attempt left nothing in the folder.
            assertEquals(1, camera.listFiles().length);
            assertEquals(64, decode(camera.listFiles()[0]).getWidth());
        } finally {
            // Shutting down in finally frees the server even when an assertion above fails.
            server.shutdown();
        }
    }

    /** The device's camera folder, which the event module saves into. */
    private static File cameraFolder() {
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        // mkdirs returns false when the folder already exists, so isDirectory covers that case.
        // The assertion fails only if the folder can neither be created nor found.
        assertTrue(camera.mkdirs() || camera.isDirectory());
        return camera;
    }

    private static Bitmap decode(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            // decodeStream returns null for data it cannot decode, so a bad file shows up as a
            // NullPointerException when the caller asks for its width.
            return BitmapFactory.decodeStream(new BufferedInputStream(in));
        }
    }

    private static byte[] jpeg(int width, int height) {
        // A solid-colour bitmap compressed at quality 90 gives a real JPEG of the requested size,
        // so the width and height survive a decode round trip.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
