/*
 * One test registers a netStatusChange callback, calls onLost on every network callback the shadow
 * ConnectivityManager holds, and expects the page's callback to receive "notReachable:网络不可用".
 */
package com.cyvilor.weex.extend.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cyvilor.weex.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;

/** A network change reaches the callback the page gave networkModule. */
@RunWith(RobolectricTestRunner.class)
public class NetworkModuleTest {

    @Test
    public void lostNetworkIsReportedToThePage() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Callback net = new WeexPage.Callback();
        page.call("networkModule", "netStatusChange", net);

        ConnectivityManager cm = (ConnectivityManager) page.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every registered callback is told, since the test does not pick out which one is the
        // module's.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        // Lets queued main-thread work run before the assertion reads the callback.
        WeexPage.idle();

        assertEquals("notReachable:网络不可用", net.last());
    }
}
