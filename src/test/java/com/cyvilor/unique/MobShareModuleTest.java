/*
 * Calls MobShareModule through a started WeexPage and checks what leaves the app. With no WeChat
 * installed, each WeChat request is seen as one "sendReq failed" line in the SDK's log. Only
 * openMiniProgram takes a callback, and for WeChat it still answers code 0. The Alipay path is
 * checked through the ACTION_VIEW intent the module starts, and through the code 1 answer once
 * started intents must resolve to an activity.
 */
package com.cyvilor.unique;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.cyvilor.weex.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/** Sharing to WeChat (no WeChat here: the SDK refuses each request) and opening an Alipay mini program. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobShareModuleTest {

    @Test
    public void everyWechatShareReachesTheSdk() throws Exception {
        WeexPage page = WeexPage.start();
        // A real PNG in the cache directory, used both as the shared image and as the web
        // thumbnails.
        String image = picture().getPath();
        WeexPage.Callback opened = new WeexPage.Callback();

        page.call("MobShareModule", "share", "{\"shareType\":\"text\",\"text\":\"今日特价\"}");
        page.call("MobShareModule", "share", "{\"shareType\":\"image\",\"image\":\"" + image + "\",\"title\":\"海报\"}");
        page.call("MobShareModule", "share", "{\"shareType\":\"web\",\"platformType\":\"WechatTimeline\","
                + "\"url\":\"https://shop.example/p/1\",\"title\":\"新品\",\"thumbImage\":\"" + image + "\"}");
        // the loader keeps its bitmaps: sharing the same picture again reaches the SDK too
        page.call("MobShareModule", "share", "{\"shareType\":\"image\",\"image\":\"" + image + "\"}");
        page.call("MobShareModule", "share", "{\"shareType\":\"web\",\"url\":\"https://shop.example/p/2\",\"thumbImage\":\"" + image + "\"}");
        page.call("MobShareModule", "shareMiniProgram", "{\"webpageUrl\":\"https://shop.example\",\"userName\":\"gh_1\","
                + "\"path\":\"pages/index\",\"type\":\"0\",\"title\":\"小程序\",\"description\":\"店铺\"}");
        page.call("MobShareModule", "openMiniProgram", "{\"platform\":\"wechat\",\"userName\":\"gh_1\",\"path\":\"pages/index\","
                + "\"type\":\"0\"}", opened);
        // Seven calls are expected to give seven refusals. Images load in the background, so the
        // count is awaited rather than checked at once.
        WeexPage.await(() -> refusals() == 7);

        assertEquals("{\"code\":\"0\",\"message\":\"成功\"}", opened.last());
    }

    @Test
    public void alipayMiniProgramOpensThroughItsScheme() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Callback opened = new WeexPage.Callback();

        page.call("MobShareModule", "openMiniProgram", "{\"platform\":\"alipay\",\"aliParams\":\"appId=2021&page=pages%2Findex\"}", opened);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The aliParams string follows the scheme's query marker unchanged, still URL-encoded.
        assertEquals("alipays://platformapi/startapp?appId=2021&page=pages%2Findex", intent.getDataString());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("{\"code\":\"0\",\"message\":\"成功\"}", opened.last());

        // With activity checks on, starting an intent that no activity resolves throws, and the
        // module reports that as code 1.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);  // no Alipay on the device
        page.call("MobShareModule", "openMiniProgram", "{\"platform\":\"alipay\",\"aliParams\":\"appId=2021\"}", opened);
        assertEquals("{\"code\":\"1\",\"message\":\"失败\"}", opened.last());
    }

    /** The WeChat SDK's answers: without WeChat it refuses each request. */
    private static long refusals() {
        // Reads Robolectric's captured log for the SDK's tag and counts the lines that start with
        // "sendReq failed".
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .filter(log -> log.msg.startsWith("sendReq failed")).count();
    }

    private static File picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0xE6, 0x51, 0x00));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
