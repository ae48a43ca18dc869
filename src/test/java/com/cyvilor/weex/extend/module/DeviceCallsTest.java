/*
 * Checks the event module's small device calls and BaseModule's device id and phone make, one
 * behaviour per test. Each test calls the module from a page and reads what Robolectric's shadows
 * recorded: started intents, requested permissions, queued downloads, network info, the clipboard,
 * the decor view or the display. Calls that answer take a WeexPage.Callback whose results list
 * keeps every answer in order. That lets a test change the device between calls and compare all
 * the answers at once.
 */
package com.cyvilor.weex.extend.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.cyvilor.weex.WeexPage;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The event module's small device calls and BaseModule's device id and phone make (getVersion is played in
 * WeexBridgeTest, getPushToken in PushRegistrationTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest {

    @Test
    public void callDialsAndOpenThirdApplicationOpensTheScheme() throws Exception {
        WeexPage page = WeexPage.start();
        // The number becomes a tel: URI under ACTION_DIAL, which opens the dialer without placing
        // the call.
        page.call("event", "call", "10086");
        Intent dial = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());

        page.call("event", "openThirdApplication", "alipays://platformapi/startapp?appId=20000056");
        // This intent is read from the application rather than the activity, so the module starts
        // it through the application context.
        Intent other = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("alipays", other.getData().getScheme());
    }

    @Test
    public void updateAppDownloadsTheApkAndOpensTheInstaller() throws Exception {
        WeexPage page = WeexPage.start();
        page.call("event", "updateApp", "http://127.0.0.1:8080/app/unique-2.5.0.apk");
        // the system answers the storage request
        assertEquals(204, shadowOf(page.activity).getLastRequestedPermission().requestCode);
        // Both storage permissions are asked for in one request with code 204, write first and
        // then read.
        String[] asked = shadowOf(page.activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(asked));
        // The request is answered as denied, yet a download is still expected in the queue below.
        page.activity.onRequestPermissionsResult(204, asked, new int[]{PackageManager.PERMISSION_DENIED});

        DownloadManager downloads = (DownloadManager) page.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        long id;
        // The first queued download must be for the apk URL passed in, and its id links to the
        // request.
        try (Cursor cursor = downloads.query(new DownloadManager.Query())) {
            assertTrue(cursor.moveToFirst());
            id = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
            assertEquals("http://127.0.0.1:8080/app/unique-2.5.0.apk",
                    cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)));
        }
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        // Marking the request successful and broadcasting ACTION_DOWNLOAD_COMPLETE with the same
        // id plays a finished download. idle lets the receiver run.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        WeexPage.idle();

        // The installer is started from the application, with the apk MIME type and a path ending
        // in update.apk.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("update.apk"));
    }

    @Test
    public void isWifiConnectedFollowsTheActiveNetwork() throws Exception {
        WeexPage page = WeexPage.start();
        ConnectivityManager cm = (ConnectivityManager) page.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        WeexPage.Callback wifi = new WeexPage.Callback();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Each call reads the active network at that moment, so changing it between calls changes
        // the answer.
        page.call("event", "isWifiConnected", wifi);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        page.call("event", "isWifiConnected", wifi);
        // results keeps both answers in order: "1" for an active Wi-Fi network, "0" for mobile.
        assertEquals(Arrays.asList("1", "0"), wifi.results);
    }

    @Test
    public void pasteboardGivesBackTheCopiedText() throws Exception {
        WeexPage page = WeexPage.start();
        page.call("event", "copyStringToPasteboard", "ORDER-20240601-0007");
        WeexPage.Callback pasted = new WeexPage.Callback();
        // The clipboard is read back through the module itself, not through ClipboardManager.
        page.call("event", "getPasteboardStrings", pasted);
        assertEquals("ORDER-20240601-0007", pasted.last());
    }

    @Test
    public void statusBarColorPaintsTheTopOfThePage() throws Exception {
        WeexPage page = WeexPage.start();
        // The options use type "color" with a hex string.
        page.call("event", "statusBarColor", "{\"type\":\"color\",\"color\":\"#FF5722\"}");
        ViewGroup decor = (ViewGroup) page.activity.getWindow().getDecorView();
        // The newest child of the decor view carries the paint. #FF5722 becomes 0xFFFF5722 with
        // full alpha.
        ColorDrawable background = (ColorDrawable) decor.getChildAt(decor.getChildCount() - 1).getBackground();
        assertEquals(0xFFFF5722, background.getColor());
    }

    @Test
    public void baseModuleAnswersDeviceIdAndPhoneMake() throws Exception {
        WeexPage page = WeexPage.start();
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // READ_PHONE_STATE is granted and ANDROID_ID is set, and getUUID must answer that id
        // unchanged.
        Settings.Secure.putString(page.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e27b04d88");
        WeexPage.Callback uuid = new WeexPage.Callback();
        page.call("BaseModule", "getUUID", uuid);
        assertEquals("5f3c9a1e27b04d88", uuid.last());

        WeexPage.Callback mode = new WeexPage.Callback();
        ShadowBuild.setBrand("Xiaomi");
        page.call("BaseModule", "getMode", mode);
        ShadowBuild.setBrand("OPPO");
        page.call("BaseModule", "getMode", mode);
        ShadowBuild.setBrand("samsung");
        page.call("BaseModule", "getMode", mode);
        // Brands are answered in lower case, and a brand outside the two recognised ones answers
        // "other".
        assertEquals(Arrays.asList("xiaomi", "oppo", "other"), mode.results);
    }

    @Test
    public void softKeyBoardStateReportsTheKeyboardOpeningAndClosing() throws Exception {
        WeexPage page = WeexPage.start();
        WeexPage.Callback keyboard = new WeexPage.Callback();
        page.call("event", "softKeyBoardState", keyboard);
        View decor = page.activity.getWindow().getDecorView();
        // Half the root height is taken as the keyboard, so the "show" answer must report that
        // height.
        int height = decor.getRootView().getHeight() / 2;
        keyboard(decor, height);
        keyboard(decor, 0);

        // Exactly two answers come: one as the keyboard opens and one as it closes, with no
        // repeats.
        assertEquals(2, keyboard.results.size());
        assertEquals("show", ((Map<?, ?>) keyboard.results.get(0)).get("status"));
        assertEquals(height, ((Map<?, ?>) keyboard.results.get(0)).get("height"));
        assertEquals("hide", ((Map<?, ?>) keyboard.results.get(1)).get("status"));
    }

    /** The window manager reports the visible area less the keyboard, and the page lays out. */
    private static void keyboard(View decor, int height) {
        // Shrinks the display by the keyboard's height. Dispatching a global layout makes the
        // module's layout listener measure again, and a height of 0 restores the full display.
        Display display = ShadowDisplay.getDefaultDisplay();
        shadowOf(display).setHeight(decor.getRootView().getHeight() - height);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
    }
}
