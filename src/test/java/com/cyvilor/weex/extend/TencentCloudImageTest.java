/*
 * Exercises TencentCloud.uploadImage from a page. Each call passes a file path or a base64 picture
 * together with temporary signature data, and the answer arrives on the callback after background
 * work, so upload waits with WeexPage.await. keys builds the signature JSON for any expiry and
 * issue time. stored maps an object key to cos/bucket/key under the app's files directory, where
 * uploaded objects are read back. One test covers a file upload, a base64 upload and expired keys.
 * The other covers two concurrent uploads and a picture that will not decode.
 */
package com.cyvilor.weex.extend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvilor.weex.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** TencentCloud.uploadImage puts a file or a base64 picture into COS and answers the page. */
@RunWith(RobolectricTestRunner.class)
public class TencentCloudImageTest {
    /**
     * The bucket name is used in the signature JSON, in the expected access URL host and in the
     * path where stored objects are read.
     */
    static final String BUCKET = "retail-1250000000";

    @Test
    public void uploadsFileAndBase64AndRefusesExpiredKeys() throws Exception {
        WeexPage page = WeexPage.start();
        File photo = new File(page.activity.getFilesDir(), "goods.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 7, 7});
        // Epoch seconds. keys(now + 1800, now) gives a signature valid for the next 30 minutes.
        long now = System.currentTimeMillis() / 1000;

        JSONObject file = upload(page, "{\"fileUrl\":\"" + photo.getPath() + "\"," + keys(now + 1800, now) + "}");
        String key = file.getJSONObject("data").getString("cosPath");
        assertEquals("0", file.getString("code"));
        // The key takes the signature's Path prefix goods/ and keeps the file's .png extension.
        assertTrue(key.startsWith("goods/") && key.endsWith(".png"));
        assertEquals("https://" + BUCKET + ".cos.ap-guangzhou.myqcloud.com/" + key, file.getJSONObject("data").getString("accessUrl"));
        // The stored object must match the source byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(stored(page, key).toPath()));

        // The base64 path needs mounted external storage with a DCIM/Camera folder, so both are
        // set up before that call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String base64 = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        // An empty fileUrl sends the upload down the base64String path.
        JSONObject picture = upload(page, "{\"fileUrl\":\"\",\"base64String\":\"" + base64 + "\"," + keys(now + 1800, now) + "}");
        String pictureKey = picture.getJSONObject("data").getString("cosPath");
        assertEquals("0", picture.getString("code"));
        // Although the source is a PNG, the stored key is expected to end in .jpg.
        assertTrue(pictureKey.endsWith(".jpg") && stored(page, pictureKey).length() > 0);

        // keys(now - 60, now - 1860) expired a minute ago after a 30-minute life. The answer is
        // code "1" and echoes the fileUrl it was given.
        JSONObject expired = upload(page, "{\"fileUrl\":\"" + photo.getPath() + "\"," + keys(now - 60, now - 1860) + "}");
        assertEquals("1", expired.getString("code"));
        assertEquals(photo.getPath(), expired.getString("fileUrl"));
    }

    @Test
    public void eachUploadAnswersItsOwnCallerAndUndecodablePicturesFail() throws Exception {
        WeexPage page = WeexPage.start();
        // mkfifo makes a named pipe. Reading it blocks until something writes, so the first upload
        // cannot finish while the second runs.
        File slow = new File(page.activity.getFilesDir(), "slow.png");  // a pipe: its upload ends once it is written
        // waitFor returns mkfifo's exit status, 0 on success, so the test needs a system with that
        // command.
        assertEquals(0, new ProcessBuilder("mkfifo", slow.getPath()).start().waitFor());
        File photo = new File(page.activity.getFilesDir(), "goods.png");
        Files.write(photo.toPath(), new byte[]{1, 2});
        long now = System.currentTimeMillis() / 1000;
        WeexPage.Callback first = new WeexPage.Callback();
        WeexPage.Callback second = new WeexPage.Callback();

        // The first upload blocks on the pipe. The second must still answer on its own callback.
        page.call("TencentCloud", "uploadImage", "{\"fileUrl\":\"" + slow.getPath() + "\"," + keys(now + 1800, now) + "}", first);
        page.call("TencentCloud", "uploadImage", "{\"fileUrl\":\"" + photo.getPath() + "\"," + keys(now + 1800, now) + "}", second);
        WeexPage.await(() -> second.last() != null);
        // Writing three bytes unblocks the first upload, which then answers with its own fileUrl.
        Files.write(slow.toPath(), new byte[]{1, 2, 3});
        WeexPage.await(() -> first.last() != null);

        assertEquals(slow.getPath(), JSON.parseObject((String) first.last()).getString("fileUrl"));
        // The second callback holds exactly one result, so the first upload's answer did not reach
        // it.
        assertEquals(1, second.results.size());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        // A single character "A" does not decode to a picture, so the answer is code "1".
        JSONObject undecodable = upload(page, "{\"fileUrl\":\"\",\"base64String\":\"A\"," + keys(now + 1800, now) + "}");
        assertEquals("1", undecodable.getString("code"));
    }

    /**
     * Each upload gets its own callback, waits until that callback holds a result and parses the
     * result as JSON.
     */
    private static JSONObject upload(WeexPage page, String json) {
        WeexPage.Callback callback = new WeexPage.Callback();
        page.call("TencentCloud", "uploadImage", json, callback);
        WeexPage.await(() -> callback.last() != null);
        return JSON.parseObject((String) callback.last());
    }

    /**
     * Only ExpiredTime and NowTime vary. The other fields are fixed test values, and Path sets the
     * key prefix.
     */
    static String keys(long expiredTime, long nowTime) {
        return "\"tempSignatureData\":{\"Bucket\":\"" + BUCKET + "\",\"ExpiredTime\":" + expiredTime + ",\"NowTime\":" + nowTime
                + ",\"Path\":\"goods/\",\"TmpSecretId\":\"AKIDtmp\",\"TmpSecretKey\":\"key\",\"Token\":\"token\"}";
    }

    /** The object as the COS stand-in keeps it. */
    static File stored(WeexPage page, String key) {
        // Follows the bucket-then-key layout under the activity's files directory.
        return new File(page.activity.getFilesDir(), "cos/" + BUCKET + "/" + key);
    }
}
