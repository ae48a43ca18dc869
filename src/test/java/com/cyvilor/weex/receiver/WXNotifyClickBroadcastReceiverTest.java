/*
 * Posts an order notification through MessageController after the page has registered a
 * CMNotificationClick listener with messagePush, then fires the notification's content intent as a
 * tap would. The test expects the tap to clear all posted notifications and to hand the page the
 * exact JSON string given to showOrderNotification.
 */
package com.cyvilor.weex.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.cyvilor.weex.WXApplication;
import com.cyvilor.weex.WeexPage;
import com.cyvilor.weex.utils.speak.MessageController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Tapping an order notification. */
@RunWith(RobolectricTestRunner.class)
public class WXNotifyClickBroadcastReceiverTest {

    @Test
    public void tapCancelsTheNotificationAndHandsItsJsonToThePage() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Callback js = new WeexPage.Callback();
        page.call("messagePush", "messagePush", "CMNotificationClick", js);
        String json = "{\"order_id\":\"A9\",\"voice_msg\":\"您有新的订单\"}";
        MessageController.getInstance().showOrderNotification(WXApplication.getInstance(), "您有新的订单", json);

        NotificationManager manager = (NotificationManager) page.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification is posted, so the one tapped below is the one just shown.
        assertEquals(1, posted.size());
        posted.get(0).contentIntent.send();
        WeexPage.idle();

        // After the tap no notification may remain posted.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(json, js.last());
    }
}
