/*
 * Runs the main Weex screen against a MockWebServer that answers each plain request with "page "
 * plus its path and accepts websocket upgrades, keeping the last opened socket. System properties
 * point the app's launch at that server for the whole class, so every test starts from a screen
 * showing /dist/index.js. A test opens the developer menu by clicking the "DEV" text and picks an
 * action sheet item. It then waits on recorded requests, stored preferences or shown text. The
 * recorded paths and socket are static and reset before each test, because the server outlives the
 * tests.
 */
package com.cyvilor.unique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilor.weex.R;
import com.cyvilor.weex.utils.WXSharedPreferenceUtil;
import com.cyvilor.weex.utils.debug.ActionSheet;
import com.cyvilor.weex.view.WeexActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSBridge;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Developer tools of the main Weex screen in remote launch mode, against a dev server on the loopback. */
@RunWith(RobolectricTestRunner.class)
public class DevToolsTest {
    private static MockWebServer server;
    /**
     * Written on the server's dispatcher threads and read on the test thread, hence the
     * copy-on-write list.
     */
    private static final List<String> paths = new CopyOnWriteArrayList<>();
    /**
     * volatile because onOpen runs on a server thread while waitFor polls the field from the test
     * thread.
     */
    private static volatile WebSocket devSocket;
    private WeexActivity activity;

    @BeforeClass
    public static void devServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                // Only a websocket handshake carries this Upgrade header; it gets the upgrade and
                // every other request gets a text body.
                if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                    return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket webSocket, Response response) {
                            devSocket = webSocket;
                        }
                    });
                }
                // The screen later shows this body, so a test can tell which path was loaded by
                // finding "page <path>" on screen.
                return new MockResponse().setBody("page " + request.getPath());
            }
        });
        server.start();
        // the run's launch settings (BaseApplication): remote mode, pages from the dev server
        System.setProperty("unique.launch_locally", "false");
        System.setProperty("unique.launcher_url", server.url("/dist/index.js").toString());
    }

    @AfterClass
    public static void stopDevServer() throws Exception {
        System.clearProperty("unique.launch_locally");
        System.clearProperty("unique.launcher_url");
        server.shutdown();
    }

    @Before
    public void startMainScreen() {
        // Reset for each test, so checks such as two loads of /dist/index.js count only this
        // test's requests.
        paths.clear();
        devSocket = null;
        activity = Robolectric.buildActivity(WeexActivity.class).setup().get();
        // Waits until the index page's body is shown, so each test starts after the first page
        // load has finished.
        waitFor(() -> shown(activity.getWindow().getDecorView(), "page /dist/index.js") != null);
    }

    @Test
    public void consoleListsWhatJsLoggedFilteredByLevelAndText() {
        WXSDKInstance page = new WXSDKInstance(activity);
        // The first argument after the method is the level. The warn filter later keeps one of
        // these three entries, and the search "pay" matches only the third.
        JSBridge.callModule(page, "consoleDebug", "log", "net", "page loaded");
        JSBridge.callModule(page, "consoleDebug", "warn", "net", "slow answer");
        JSBridge.callModule(page, "consoleDebug", "error", "pay", "card refused");
        // Bridge calls are handled on the main looper, so idling here lets all three entries in
        // before the console opens.
        idle();

        menu("Console");
        RecyclerView list = activity.findViewById(R.id.v_view);
        assertEquals(3, list.getAdapter().getItemCount());
        activity.findViewById(R.id.rb_warn).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        // Switching back to all levels first means the count after the search reflects the text
        // filter alone.
        activity.findViewById(R.id.rb_all).performClick();
        ((EditText) activity.findViewById(R.id.ev_search)).setText("pay");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void devSocketConnectsAndItsReloadReloadsThePage() {
        menu("WiFi真机同步");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Collected in view tree order: the first input takes the host and the second the port.
        List<EditText> inputs = editTexts(dialog.getWindow().getDecorView(), new java.util.ArrayList<>());
        inputs.get(0).setText("127.0.0.1");
        inputs.get(1).setText(String.valueOf(server.getPort()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> devSocket != null);
        // The path of the socket's handshake request, as recorded by the dispatcher.
        assertTrue(paths.contains("/?mode=initialize&version=2"));
        // The app stores 1 under this key after connecting. The reload is sent only after that, so
        // the app is already listening when it arrives.
        waitFor(() -> WXSharedPreferenceUtil.getInstance().getInt("__system:deBugSocket:Status") == 1);
        devSocket.send("reload");
        // A second request for the launcher path shows the page was fetched again after the reload
        // message.
        waitFor(() -> paths.stream().filter("/dist/index.js"::equals).count() == 2);
    }

    @Test
    public void debugQrStoresTheDevServerAndOpensItsPage() {
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu("扫一扫WiFi真机同步");
        Intent scan = shadowOf(activity).getNextStartedActivity();
        // A QR URL without a port still stores its host, and the second scan below then replaces
        // that host.
        String noPort = "http://localhost/dist/home.js?socket=1&v=1";
        // The scan result comes back in the "result_string" extra, as the scan screen returns it.
        shadowOf(activity).receiveResult(scan, android.app.Activity.RESULT_OK, new Intent().putExtra("result_string", noPort));
        assertEquals("localhost", WXSharedPreferenceUtil.getInstance().getString("__system:deBugSocket:Hos"));

        menu("扫一扫WiFi真机同步");
        scan = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cyvilor.weex.view.ScanActivity", scan.getComponent().getClassName());
        // The page and the socket query both use the mock server's port, so the page load and the
        // socket connection reach the same server.
        String qr = "http://127.0.0.1:" + server.getPort() + "/dist/home.js?socket=" + server.getPort() + "&v=1";
        shadowOf(activity).receiveResult(scan, android.app.Activity.RESULT_OK, new Intent().putExtra("result_string", qr));

        assertEquals("127.0.0.1", WXSharedPreferenceUtil.getInstance().getString("__system:deBugSocket:Hos"));
        waitFor(() -> shown(activity.getWindow().getDecorView(), "page /dist/home.js") != null);
        waitFor(() -> WXSharedPreferenceUtil.getInstance().getInt("__system:deBugSocket:Status") == 1);
    }

    @Test
    public void clearCacheDeletesTheAppDataAndRestartsTheApp() throws Exception {
        File cached = new File(activity.getCacheDir(), "image.tmp");
        File patch = new File(activity.getFilesDir(), "patch/page/bootPage.js");
        patch.getParentFile().mkdirs();
        assertTrue(cached.createNewFile() && patch.createNewFile());
        // Clears the record of killed processes, so wasKilled reflects only this menu action.
        ShadowProcess.clearKilledProcesses();

        menu("清除缓存");
        assertFalse(cached.exists() || patch.exists());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The restart is scheduled as an alarm. Its pending intent is read back through the shadow
        // and must open the splash with REBOOT set to "reboot".
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("reboot", relaunch.getStringExtra("REBOOT"));
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
    }

    private void menu(String item) {
        // The "DEV" label has to be shown on screen; otherwise shown returns null and this click
        // throws.
        shown(activity.getWindow().getDecorView(), "DEV").performClick();
        idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ActionSheet.TAG);
        assertNotNull(sheet);
        shown(sheet.getDialog().getWindow().getDecorView(), item).performClick();
        idle();
    }

    private static View shown(View view, String text) {
        // contentEquals compares with the CharSequence directly, so styled text matches as well.
        // The first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<EditText> editTexts(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 100 rounds of 50 ms, about five seconds, idling the main looper in each round so
        // that results posted from other threads run.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle, then the assertion fails if the condition never became true within the
        // rounds.
        idle();
        assertTrue(condition.getAsBoolean());
    }
}
