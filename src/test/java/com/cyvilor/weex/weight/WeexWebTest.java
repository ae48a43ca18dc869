/*
 * Runs under Robolectric to check two things: a "web" component created on a WeexPage loads its
 * src from a local MockWebServer and turns WebView client callbacks into the events it was asked
 * for, and the "webview" module finds that component by ref to reload it, go back and post
 * messages. Before each test a fresh server, page and component are made. The WebView is taken as
 * the first child of the component's host view.
 */
package com.cyvilor.weex.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvilor.weex.WeexPage;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** The "web" component loads its src and tells the page about it; the "webview" module drives it by ref. */
@RunWith(RobolectricTestRunner.class)
public class WeexWebTest {
    private final MockWebServer server = new MockWebServer();
    private WeexPage page;
    private WXComponent web;
    private WebView view;
    private final WeexPage.Events events = new WeexPage.Events();

    @Before
    public void createWeb() throws Exception {
        // Port 0 lets the system pick a free port, and server.url then gives the real address.
        server.start(InetAddress.getLoopbackAddress(), 0);
        page = WeexPage.start();
        web = page.create("web", Map.of("events", List.of("pagestart", "pagefinish", "receivedtitle"),
                "src", server.url("/a.html").toString()), events);
        view = (WebView) ((ViewGroup) web.getHostView()).getChildAt(0);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void loadsItsSrcAndFiresThePageEvents() {
        String url = server.url("/a.html").toString();
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        // Robolectric loads no page, so the client callbacks are called by hand, in the order the
        // events list must match.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "A page");
        shadowOf(view).getWebViewClient().onPageFinished(view, url);

        assertEquals(List.of("pagestart", "receivedtitle", "pagefinish"), events.types);
        assertEquals(url, events.last("pagestart").get("url"));
        assertEquals("A page", events.last("receivedtitle").get("title"));
        assertEquals(url, events.last("pagefinish").get("url"));
        // No history was pushed in this test, so the page reports that it cannot go back.
        assertEquals(false, events.last("pagefinish").get("canGoBack"));

        // Destroying the instance must leave the component with no registered events.
        page.instance.onActivityDestroy();
        assertTrue(web.getEvents().isEmpty());
    }

    @Test
    public void webviewModuleReloadsGoesBackAndPostsByRef() {
        ShadowWebView shadow = shadowOf(view);
        // Two entries let goBack move from b.html to a.html, which the URL check relies on.
        shadow.pushEntryToHistory(server.url("/a.html").toString());
        shadow.pushEntryToHistory(server.url("/b.html").toString());

        page.call("webview", "reload", web.getRef());
        assertEquals(1, shadow.getReloadInvocations());
        page.call("webview", "goBack", web.getRef());
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(server.url("/a.html").toString(), view.getUrl());

        page.call("webview", "postMessage", web.getRef(), Map.of("n", 1));
        String js = shadow.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("new MessageEvent('message',{data:{\"n\":1}"));
    }
}
