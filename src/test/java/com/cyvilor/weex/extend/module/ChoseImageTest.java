/*
 * Follows each photo request from the page through three screens. The page starts
 * WXChoseImageActivity, which starts PictureSelectorActivity for a result, which in turn asks the
 * system gallery or camera. pickerStep builds each screen from the intent the one before it
 * started and keeps them in fields. answer then passes results back in the reverse order, so
 * pickerStep must run first. The page's callback gets a list of base64 strings, which
 * assertPicture decodes to check the image size. Native graphics mode lets bitmaps really encode
 * and decode.
 */
package com.cyvilor.weex.extend.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.cyvilor.weex.WeexPage;
import com.cyvilor.weex.view.WXChoseImageActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** event.addphoto (gallery) and event.photographWithParameter (camera) hand the pictures to the page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoseImageTest {

    @Test
    public void addphotoReturnsTheGalleryPicture() throws Exception {
        WeexPage page = startWithCamera();
        WeexPage.Callback photos = new WeexPage.Callback();
        page.call("event", "addphoto", "1", photos);

        Intent systemPicker = pickerStep(page);
        assertEquals(Intent.ACTION_GET_CONTENT, systemPicker.getAction());
        assertEquals("image/*", systemPicker.getType());
        File picture = new File(page.activity.getCacheDir(), "shelf.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real JPEG file is written, so the picked URI decodes to 300 × 200. The colour only
            // fills the pixels.
            picture(300, 200, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answer(new Intent().setData(Uri.fromFile(picture)));

        assertPicture(photos, 300, 200);
    }

    @Test
    public void photographWithParameterReturnsTheShot() throws Exception {
        WeexPage page = startWithCamera();
        WeexPage.Callback photos = new WeexPage.Callback();
        // edit and movableCropBoxCustomRatio are both "0", and the answer keeps the shot's own
        // size.
        page.call("event", "photographWithParameter", "{\"edit\":\"0\",\"movableCropBoxCustomRatio\":\"0\"}", photos);

        Intent camera = pickerStep(page);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answers with the bitmap in the data extra rather than with a file URI.
        answer(new Intent().putExtra("data", picture(160, 120, Color.RED)));

        assertPicture(photos, 160, 120);
    }

    /**
     * Set by pickerStep and read by answer: the chooser, the intent it started, the selector built
     * from that intent and the intent the selector sent to the system.
     */
    private WXChoseImageActivity chooser;
    private Intent selectorIntent;
    private PictureSelectorActivity selector;
    private Intent systemIntent;

    private static WeexPage startWithCamera() throws ReflectiveOperationException {
        WeexPage page = WeexPage.start();
        // Camera and storage permissions are granted before any call, so no permission request
        // stands between the page and the system picker.
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return page;
    }

    /** Follows the page to the chooser and its picker screen; returns what the picker asks of the system. */
    private Intent pickerStep(WeexPage page) {
        // The chooser is read with getNextStartedActivity, while the later screens were started
        // for a result and are read with the for-result variant.
        Intent choose = shadowOf(page.activity).getNextStartedActivity();
        chooser = Robolectric.buildActivity(WXChoseImageActivity.class, choose).setup().get();
        selectorIntent = shadowOf(chooser).getNextStartedActivityForResult().intent;
        selector = Robolectric.buildActivity(PictureSelectorActivity.class, selectorIntent).setup().get();
        systemIntent = shadowOf(selector).getNextStartedActivityForResult().intent;
        return systemIntent;
    }

    /** The system picker or camera answers; the picker screen answers the chooser. */
    private void answer(Intent data) {
        shadowOf(selector).receiveResult(systemIntent, Activity.RESULT_OK, data);
        ShadowActivity done = shadowOf(selector);
        // The chooser gets the selector's own result code and intent, and after idling it must be
        // finishing.
        shadowOf(chooser).receiveResult(selectorIntent, done.getResultCode(), done.getResultIntent());
        WeexPage.idle();
        assertTrue(chooser.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private static void assertPicture(WeexPage.Callback photos, int width, int height) {
        List<String> images = (List<String>) photos.last();
        assertEquals(1, images.size());
        // A string that does not decode gives a null bitmap, so getWidth then throws instead of
        // the assertion failing.
        byte[] bytes = Base64.decode(images.get(0), Base64.NO_WRAP);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    private static Bitmap picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
