/*
 * End-to-end Robolectric test of WXWebSocketManager against a local OrderSocketServer. The
 * server's URL and a push token are set on WXApplication before the page starts. The page then
 * saves the auth JSON under kWebSocketAuth through event.saveDataWithObject, which the test
 * expects to open and authenticate the socket. After that it checks the heartbeat, the ping reply,
 * acknowledged order and print pushes forwarded to the page, and a reconnect with fresh auth after
 * the server drops the connection.
 */
package com.cyvilor.weex.socket;

import static com.cyvilor.weex.WeexPage.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvilor.server.OrderSocketServer;
import com.cyvilor.weex.WXApplication;
import com.cyvilor.weex.WeexPage;
import com.cyvilor.weex.socket.bean.WebSocketState;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The order websocket, from the page saving its auth to the server's acknowledged pushes. */
@RunWith(RobolectricTestRunner.class)
public class OrderWebSocketTest {
    /**
     * A new server for each test instance; its start method returns the URL the app is pointed at.
     */
    private final OrderSocketServer server = new OrderSocketServer();

    @After
    public void tearDown() throws Exception {
        // The manager is a shared singleton, so it is closed here with the test finished, before
        // the server stops.
        WXWebSocketManager.getInstance().disConnectWebSocket("1000");
        server.shutdown();
    }

    @Test
    public void authenticatesKeepsAliveAcknowledgesPushesAndReconnects() throws Exception {
        WXApplication.getInstance().appConfigBean.setWebsocket_url(server.start());
        WXApplication.getInstance().mPushToken = "push-token-1";
        WeexPage page = WeexPage.start();
        WeexPage.Callback js = new WeexPage.Callback();
        // Registers the page callback for CMWebSocketNoticeData1; forwarded pushes arrive in
        // js.results through it.
        page.call("messagePush", "messagePush", "CMWebSocketNoticeData1", js);

        String auth = "{\"type\":1,\"action\":\"auth\",\"body\":{\"uid\":\"7\",\"suid\":\"3\",\"token\":\"t-9\","
                + "\"pjname\":\"retail\",\"version\":\"2.4.0\",\"api_version\":2,\"from\":\"shilian\"}}";
        JsonObject save = new JsonObject();
        save.addProperty("key", "kWebSocketAuth");
        save.addProperty("value", auth);
        // Saving this key is the only step in the test that precedes the socket reaching
        // AUTH_SUCCESS.
        page.call("event", "saveDataWithObject", save.toString());

        WXWebSocketManager socket = WXWebSocketManager.getInstance();
        await(() -> socket.getSocketState() == WebSocketState.AUTH_SUCCESS);
        // The auth body the server received carries the push token set above as device_token,
        // alongside fields from the saved JSON such as uid.
        assertEquals("push-token-1", server.authBody().get("device_token").getAsString());
        assertEquals("7", server.authBody().get("uid").getAsString());

        // After thirty idle seconds exactly one heartbeat is expected.
        WeexPage.idleFor(30_000);
        await(() -> server.received("heartbeat").size() == 1);

        // The client's ping reply must echo the seqId of the server's ping.
        String ping = server.ping();
        await(() -> server.received("ping").size() == 1);
        assertEquals(ping, server.received("ping").get(0).get("seqId").getAsString());

        String order = server.pushOrder("A100", "您有新的订单");
        String print = server.pushPrint("P200");
        // Each push must be acknowledged with its own seqId and order_id, and assertAck checks
        // both.
        await(() -> server.received("message").size() == 1 && server.received("print").size() == 1);
        assertAck(server.received("message"), order, "A100");
        assertAck(server.received("print"), print, "P200");
        // Both pushes also reach the page, in the order the server sent them.
        await(() -> js.results.size() == 2);
        assertTrue(((String) js.results.get(0)).contains("A100"));
        assertTrue(((String) js.results.get(1)).contains("P200"));

        server.dropConnection();
        // After the drop the manager returns to CONNECTING. Fifteen idle seconds later it is
        // authenticated again, giving two connections and two auth messages in total.
        await(() -> socket.getSocketState() == WebSocketState.CONNECTING);
        WeexPage.idleFor(15_000);
        await(() -> socket.getSocketState() == WebSocketState.AUTH_SUCCESS);
        assertEquals(2, server.connections());
        assertEquals(2, server.received("auth").size());
    }

    /**
     * Checks only the first ack in the list; callers wait until exactly one has arrived.
     */
    private static void assertAck(List<JsonObject> acks, String seqId, String orderId) {
        assertEquals(seqId, acks.get(0).get("seqId").getAsString());
        assertEquals(orderId, acks.get(0).getAsJsonObject("body").get("order_id").getAsString());
    }
}
