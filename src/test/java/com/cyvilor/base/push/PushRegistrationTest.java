/*
 * Checks push registration from a started app. Without a configured vendor it keeps one stable
 * local token, which reaches the page and Weex storage; on Xiaomi and OPPO devices the token is
 * the vendor's registration id.
 */
package com.cyvilor.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cyvilor.unique.BaseApplication;
import com.cyvilor.weex.WeexPage;
import com.heytap.msp.push.HeytapPushManager;
import com.taobao.weex.WXSDKManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Push registration from the started app; the token reaches WXApplication.mPushToken, Weex storage and the page. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    /**
     * Clears the token first, so the wait ends only when this registration sets a new value.
     */
    private static String register() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.mPushToken = null;
        app.initPushSDK();
        WeexPage.await(() -> app.mPushToken != null);
        return app.mPushToken;
    }

    @Test
    public void deviceWithoutAConfiguredVendorKeepsOneLocalToken() throws Exception {
        String token = register();
        // With the default manufacturer the token is 32 lowercase hex characters.
        assertTrue(token, token.matches("[0-9a-f]{32}"));
        // A second registration yields the same token.
        assertEquals("the next launch", token, register());

        WeexPage page = WeexPage.start();
        WeexPage.Callback callback = new WeexPage.Callback();
        page.call("event", "getPushToken", callback);
        assertEquals(token, callback.last());
        List<Object> stored = new ArrayList<>();
        // Weex storage holds the same token under "CMSLDeviceToken".
        WXSDKManager.getInstance().getIWXStorageAdapter().getItem("CMSLDeviceToken", data -> stored.add(data.get("data")));
        assertEquals(Collections.singletonList(token), stored);
    }

    @Test
    public void xiaomiAndOppoDevicesGetTheVendorRegistrationId() {
        ShadowBuild.setManufacturer("Xiaomi");
        String xiaomi = register();
        assertEquals(MiPushClient.getRegId(RuntimeEnvironment.getApplication()), xiaomi);

        // register clears the token, so this wait sees only the OPPO result; assertNotEquals
        // confirms the value changed.
        ShadowBuild.setManufacturer("OPPO");
        String oppo = register();
        assertEquals(HeytapPushManager.getRegister(), oppo);
        assertNotEquals(xiaomi, oppo);
    }
}
