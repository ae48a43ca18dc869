/*
 * Delivers OPPO JSON payloads to AppPushMessageService under Robolectric, with the manufacturer
 * set to OPPO and a page subscribed through messagePush. It then checks the spoken announcements
 * and the page callbacks, including that a repeated msgId is dropped.
 */
package com.cyvilor.base.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvilor.unique.BaseApplication;
import com.cyvilor.weex.WeexPage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oppo.push.service.AppPushMessageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Vendor (OPPO) pass-through messages are parsed, de-duplicated by msgId, announced and handed to the page. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Builds the payload, e.g. ("m1","o1","12.5") gives
     * ..."msgId":"m1",..."order_id":"o1","mode":"3","pay_money":"12.5"..., and starts the service
     * once with it as the "content" extra.
     */
    private static void deliver(String msgId, String orderId, String money) {
        String json = "{\"msgId\":\"" + msgId + "\",\"title\":\"收款\",\"content\":\"到账\",\"order_id\":\"" + orderId
                + "\",\"mode\":\"3\",\"pay_money\":\"" + money + "\"}";
        Robolectric.buildService(AppPushMessageService.class, new Intent().putExtra("content", json))
                .create().startCommand(0, 1);
    }

    @Before
    public void newProcess() throws Exception {
        // Runs before each test so that each starts with a new message controller.
        WeexPage.newMessageController();
    }

    @Test
    public void messagesAreAnnouncedAndARepeatedMsgIdIsDropped() throws Exception {
        // the ding plays for 100 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowBuild.setManufacturer("OPPO");
        ((BaseApplication) RuntimeEnvironment.getApplication()).initPushSDK();
        WeexPage page = WeexPage.start();
        WeexPage.Callback js = new WeexPage.Callback();
        // Subscribes js to push messages, so each announced message is also delivered to it.
        page.call("messagePush", "messagePush", "CMWebSocketNoticeData1", js);

        deliver("m1", "o1", "12.5");
        // the same msgId for another order: only the msgId can drop it
        deliver("m1", "o2", "20");
        deliver("m2", "o3", "30");
        // Advances 3 s in 100 ms steps so that the queued dings and speech can run.
        for (int i = 0; i < 30; i++) {
            WeexPage.idleFor(100);
        }
        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        // m1/o2 is missing, and pay_money "30" is spoken as 30.0, so the amount passes through a
        // number before it is spoken.
        assertEquals(Arrays.asList("超盟收款12.5元", "超盟收款30.0元"), spoken);
        // the page gets each announced message as {key: its JSON}
        assertEquals(2, js.results.size());
        for (int i = 0; i < 2; i++) {
            // Each result is a map whose "key" entry holds the message as JSON text.
            JsonObject msg = JsonParser.parseString((String) ((Map<?, ?>) js.results.get(i)).get("key")).getAsJsonObject();
            assertEquals(i == 0 ? "o1" : "o3", msg.get("order_id").getAsString());
            assertEquals(spoken.get(i), msg.get("voice_msg").getAsString());
        }
    }
}
