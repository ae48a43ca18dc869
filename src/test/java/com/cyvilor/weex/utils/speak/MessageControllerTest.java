/*
 * Robolectric test of MessageController's announcement queue. newProcess replaces the controller
 * before each test so queued state does not carry over between tests. The test counts media plays
 * through a ShadowMediaPlayer info provider, saves announcement settings under kMessageManage, and
 * feeds in three push messages. It then advances time one second at a time and compares what was
 * spoken, played, forwarded to the page and notified.
 */
package com.cyvilor.weex.utils.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.cyvilor.weex.WeexPage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Order announcements queued by MessageController, with the settings the page saves in kMessageManage. */
@RunWith(RobolectricTestRunner.class)
public class MessageControllerTest {

    @Before
    public void newProcess() throws Exception {
        WeexPage.newMessageController();
    }

    @Test
    public void eachOrderDingsNotifiesAndIsSpokenInTurnAsOftenAsSetAndARepeatThroughTheOtherChannelIsDropped() throws Exception {
        List<DataSource> dings = new CopyOnWriteArrayList<>();
        // Every source the player prepares is recorded, and the 300 ms duration returned lets each
        // ding finish within the simulated time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            dings.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        WeexPage page = WeexPage.start();
        WeexPage.Callback js = new WeexPage.Callback();
        // Registers the page callback that receives one result per announcement.
        page.call("messagePush", "messagePush", "CMWebSocketNoticeData1", js);
        JsonObject save = new JsonObject();
        save.addProperty("key", "kMessageManage");
        save.addProperty("value", "{\"new_order_notice\":\"1\",\"new_order_num\":\"2\",\"success_order_num\":\"1\","
                + "\"refund_order_num\":\"1\",\"max_volume\":\"0\",\"volume\":\"60\"}");
        page.call("event", "saveDataWithObject", save.toString());

        // Two distinct orders are followed by a repeat of A1 with the last flag set to true.
        MessageController.getInstance().processPushMessage("A1", "3", 12.5, false);
        MessageController.getInstance().processPushMessage("A2", "7", 0, false);
        // the same order again through the websocket
        MessageController.getInstance().processPushMessage("A1", "3", 12.5, true);
        // Ten simulated seconds pass in one-second steps.
        for (int i = 0; i < 10; i++) {
            WeexPage.idleFor(1000);
        }

        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        String paid = "超盟收款12.5元";
        String takeaway = "您有新的外卖订单已自动接单，请尽快处理";
        // Each order is spoken twice, A1's amount first and then A2's text, and the repeat of A1
        // adds nothing.
        assertEquals(Arrays.asList(paid, paid, takeaway, takeaway), shadowOf(tts).getSpokenTextList());
        // Four dings and four page callbacks, the same count as the texts spoken.
        assertEquals(4, dings.size());
        assertEquals(4, js.results.size());
        NotificationManager notifications = (NotificationManager) page.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // one notification a second: later ones in the same second replace the earlier
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Because of that replacement only non-empty is asserted rather than a fixed count.
        assertFalse(posted.isEmpty());
        // Whatever notifications remain must carry the fixed title and one of the two spoken
        // texts.
        for (Notification n : posted) {
            assertEquals("新订单通知", n.extras.getString(Notification.EXTRA_TITLE));
            assertTrue(Arrays.asList(paid, takeaway).contains(n.extras.getString(Notification.EXTRA_TEXT)));
        }
    }
}
