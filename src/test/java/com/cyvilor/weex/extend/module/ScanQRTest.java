/*
 * Robolectric test of event.scanQR across three screens: the Weex page, the ScanActivity it starts
 * for a result, and the camera capture that ScanActivity starts in turn. The test acts out each
 * hop by hand. It builds ScanActivity from the captured intent, answers the camera with a QR
 * bitmap made by qr, and then passes the scanner's result code and intent back to the page. The
 * page callback is expected to receive a ScanResultBean holding the decoded text.
 */
package com.cyvilor.weex.extend.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.cyvilor.weex.WeexPage;
import com.cyvilor.weex.bean.ScanResultBean;
import com.cyvilor.weex.view.ScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** event.scanQR opens the scanner, which reads the QR code the camera sees and answers the page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanQRTest {

    @Test
    public void scanQrAnswersTheDecodedText() throws Exception {
        WeexPage page = WeexPage.start();
        // Permissions are granted before the call; the flow below expects the scanner to start the
        // camera intent directly.
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WeexPage.Callback scanned = new WeexPage.Callback();
        page.call("event", "scanQR", scanned);

        // The page's request intent is kept so it can both build ScanActivity and route the
        // scanner's result back to the page later.
        ShadowActivity.IntentForResult scan = shadowOf(page.activity).getNextStartedActivityForResult();
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan.intent).setup().get();
        WeexPage.idle();
        Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answer carries the QR code as a Bitmap under the "data" extra, the thumbnail
        // form of an image-capture result.
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", qr("TABLE-A12")));
        WeexPage.idle();

        // The scanner's result is handed to the page by hand, matched to the original request
        // through the same intent.
        shadowOf(page.activity).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        ScanResultBean result = (ScanResultBean) scanned.last();
        // Code "1" together with the exact encoded text is what this test accepts as a successful
        // scan.
        assertEquals("1", result.getCode());
        assertEquals("TABLE-A12", result.getResult());
    }

    public static Bitmap qr(String text) throws Exception {
        // Encodes the text as a 240x240 matrix, which includes the code's quiet zone.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            // Each set cell becomes a black pixel and each clear cell a white one, giving a
            // two-tone image the scanner can read.
            for (int x = 0; x < 240; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
