/*
 * Checks video picking and upload from a page through two modules. TencentCloud.uploadVideo stores
 * the clip under the bucket from the signature, and VideoModule posts it to a server URL the page
 * gives. Each test calls a module, then userGivesVideo plays the picker screen and the camera or
 * gallery it opens: it writes CLIP to a file and passes the results back up the chain of
 * activities. Answers arrive after background work, so the tests wait with WeexPage.await.
 * AppServer keeps the uploaded bytes and form fields for the server case.
 */
package com.cyvilor.weex.extend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvilor.cmsales.server.AppServer;
import com.cyvilor.weex.WeexPage;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;

/** A video picked or recorded on the page, compressed, with its thumbnail, uploaded; the page gets the result. */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {
    /**
     * Uploads are expected to carry these bytes unchanged, so they are compared with
     * assertArrayEquals.
     */
    private static final byte[] CLIP = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 1, 2, 3};

    @Test
    public void tencentCloudUploadsTheRecordedVideoToCos() throws Exception {
        WeexPage page = WeexPage.start();
        long now = System.currentTimeMillis() / 1000;
        WeexPage.Callback callback = new WeexPage.Callback();
        // Uses the same signature keys as TencentCloudImageTest, so the bucket, the access URL
        // host and the stored path line up.
        page.call("TencentCloud", "uploadVideo", "{\"openType\":\"camera\",\"videoMaxDuration\":15,"
                + TencentCloudImageTest.keys(now + 1800, now) + "}", callback);
        userGivesVideo(page.activity);
        WeexPage.await(() -> callback.last() != null);

        JSONObject answer = JSON.parseObject((String) callback.last());
        JSONObject data = answer.getJSONObject("data");
        // videoUrl is the object key, and fullVideoUrl is that key under the bucket's host.
        String key = data.getString("videoUrl");
        assertEquals(0, answer.getIntValue("code"));
        assertEquals("https://" + TencentCloudImageTest.BUCKET + ".cos.ap-guangzhou.myqcloud.com/" + key, data.getString("fullVideoUrl"));
        assertArrayEquals(CLIP, Files.readAllBytes(TencentCloudImageTest.stored(page, key).toPath()));
        // A non-empty image field shows that a thumbnail came back. It depends on the frame
        // userGivesVideo registers.
        assertFalse(data.getString("image").isEmpty());
    }

    @Test
    public void videoModuleUploadsRecordedAndPickedVideosToTheServer() throws Exception {
        // try-with-resources closes the server after both methods have run.
        try (AppServer server = new AppServer()) {
            WeexPage page = WeexPage.start();
            // seconds is passed as a string, and url points the upload at the local server.
            String params = "{\"seconds\":\"15\",\"url\":\"" + server.url("/user/v1.7/video/upload") + "\"}";
            for (String method : new String[]{"videoRecordingAndUploadWithParams", "selectVideoFromPhotoAlbumAndUploadWithParams"}) {
                // Each pass gets a new callback, so last() is that method's own answer, while the
                // page and server are shared.
                WeexPage.Callback callback = new WeexPage.Callback();
                page.call("VideoModule", method, params, callback);
                userGivesVideo(page.activity);
                WeexPage.await(() -> callback.last() != null);

                JSONObject answer = JSON.parseObject((String) callback.last());
                // The uploaded file is looked up on the server by the last path segment of the
                // returned URL.
                String uploaded = Uri.parse(answer.getJSONObject("data").getString("videoUrl")).getLastPathSegment();
                assertEquals("0", answer.getString("code"));
                assertArrayEquals(CLIP, server.uploaded(uploaded));
                // img is the thumbnail form field, and it must not be empty for either method.
                assertFalse(server.field("img").isEmpty());
            }
        }
    }

    @Test
    public void videoModuleAllowsTwentySecondsWhenThePageGivesNone() throws Exception {
        WeexPage page = WeexPage.start();
        for (String method : new String[]{"videoRecordingAndUploadWithParams", "selectVideoFromPhotoAlbumAndUploadWithParams"}) {
            // Without a seconds field, the intent each method starts must carry record_second 20.
            // The default 0 would show the extra is missing.
            page.call("VideoModule", method, "{\"url\":\"http://127.0.0.1/upload\"}", new WeexPage.Callback());
            // getNextStartedActivityForResult consumes the intent, so each pass reads the one its
            // own call started.
            assertEquals(20, shadowOf(page.activity).getNextStartedActivityForResult().intent.getIntExtra("record_second", 0));
        }
    }

    /**
     * Plays the user in the picker the page opened: the camera app or the gallery hands back the clip, and the
     * picker's result goes back to the page. The device's decoder gets a frame for the compressed copy.
     */
    private static void userGivesVideo(Activity host) throws Exception {
        // Takes and consumes the picker intent the page started, so each use of this helper needs
        // a fresh start.
        IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, opened.intent).setup().get();
        // The picker screen has itself started the camera or gallery. That intent is answered with
        // a file URI to the clip.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        File clip = new File(picker.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), CLIP);
        Intent answer = new Intent().setData(Uri.fromFile(clip));
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, answer);

        // The picked path is read from the picker's result, which may differ from the clip file
        // written above.
        File video = new File(PictureSelector.obtainMultipleResult(shadowOf(picker).getResultIntent()).get(0).getPath());
        // The compressed copy is expected beside the picked file, named VIDEO_ plus the base name;
        // a picked clip.mp4 gives VIDEO_clip.mp4.
        File compressed = new File(video.getParent(), "VIDEO_" + video.getName().replace(".mp4", "") + ".mp4");
        // The frame is registered under the FileProvider URI for that copy, whose authority is the
        // package name plus .weex.fileprovider.
        Uri source = FileProvider.getUriForFile(host, host.getPackageName() + ".weex.fileprovider", compressed);
        ShadowMediaMetadataRetriever.addFrame(host, source, 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        // The picker's result code and intent go back to the page's activity last, after the frame
        // is in place.
        shadowOf(host).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
