/*
 * Robolectric tests of TSC label printing over BLE. Each test creates PlayedBlePrinter devices
 * from a MAC address and a model name, and lets the module reach them through connectPeripheral or
 * through the TSCPrinter auto-connect and scan. The tests then read what a printer received as GBK
 * text and look for TSC commands such as SIZE, QRCODE, TEXT and PRINT. setUp enables the default
 * Bluetooth adapter before each page starts.
 */
package com.cyvilor.weex.extend.module;

import static com.cyvilor.weex.extend.module.PlayedBlePrinter.GBK;
import static com.cyvilor.weex.extend.module.PlayedBlePrinter.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.cyvilor.weex.WeexPage;
import com.cyvilor.weex.utils.WXSharedPreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TSC labels and table QR cards on a BLE label printer. */
@RunWith(RobolectricTestRunner.class)
public class TscLabelPrintTest {
    /**
     * A fresh page for each test, started only after Bluetooth is enabled.
     */
    private WeexPage page;

    @Before
    public void setUp() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        page = WeexPage.start();
    }

    @Test
    public void labelsFromTheOrderPage() throws Exception {
        PlayedBlePrinter printer = new PlayedBlePrinter("00:1B:10:00:02:01", "GP-3120TU");
        // The connect call is completed by acceptConnection; this test does not check the
        // callback's answer.
        page.call("BluetoothPrinterModule", "connectPeripheral", printer.mac, new WeexPage.Callback());
        printer.acceptConnection();

        // Two label objects in one array: the first has a desc and the second has none, so both
        // shapes must print.
        page.call("BluetoothPrinterModule", "bluetoothPrinteUsingTscCommand",
                "[{\"bp_title\":\"1号\",\"bp_order_id\":\"#12\",\"title\":\"珍珠奶茶\",\"desc\":\"少冰\",\"bp_qrcode\":\"Q-12-1\"},"
                        + "{\"bp_title\":\"2号\",\"bp_order_id\":\"#12\",\"title\":\"柠檬茶\",\"bp_qrcode\":\"Q-12-2\"}]");
        // Printing is asynchronous, and the wait ends once PRINT 1,1 has arrived twice, once for
        // each label.
        WeexPage.await(() -> count(printer.received(), "PRINT 1,1\r\n".getBytes(GBK)) == 2);

        String text = printer.text();
        // Each label repeats its SIZE and GAP header, so two labels give a count of two.
        assertEquals(2, count(printer.received(), "SIZE 50 mm,40 mm\r\nGAP 2 mm,0 mm\r\n".getBytes(GBK)));
        // These exact command strings fix the label layout, so a change to positions, fonts or QR
        // settings in the module must be mirrored here.
        assertTrue(text.contains("QRCODE 300,180,Q,4,A,0,\"Q-12-1\"\r\n"));
        assertTrue(text.contains("TEXT 30,90,\"TSS24.BF2\",0,1,2,\"珍珠奶茶\"\r\n"));
        // The second label's title comes after the first's in the byte stream, so labels print in
        // array order.
        assertTrue(text.indexOf("柠檬茶") > text.indexOf("珍珠奶茶"));
    }

    @Test
    public void savedPrinterReconnectsFromTheScanAndPrintsTableCards() throws Exception {
        PlayedBlePrinter other = new PlayedBlePrinter("00:1B:10:00:02:02", "GP-58MB");
        PlayedBlePrinter saved = new PlayedBlePrinter("00:1B:10:00:02:03", "GP-3120TU");
        // Only the second printer's MAC is stored under ble_mac_address, and the rest of the test
        // expects the module to pick that printer and ignore the other.
        WXSharedPreferenceUtil.getInstance().putString("ble_mac_address", saved.mac);

        WeexPage.Callback auto = new WeexPage.Callback();
        page.call("TSCPrinter", "autoConnectLastPeripheral", auto);
        saved.acceptConnection();
        // The auto-connect callback receives successive codes: 3 once the saved printer accepts,
        // then 6 after the connection drops.
        assertEquals(3, new JSONObject((String) auto.last()).getInt("code"));
        saved.dropConnection();
        assertEquals(6, new JSONObject((String) auto.last()).getInt("code"));

        WeexPage.Callback scan = new WeexPage.Callback();
        page.call("TSCPrinter", "beginScanPeripheral", scan);
        // Both printers advertise during the scan, the unsaved one first, yet only the saved one
        // may be dialed.
        other.advertise();
        saved.advertise();
        saved.acceptConnection();
        assertFalse(other.dialed());
        // Two GATT connections on the saved device: one from the auto-connect and one from the
        // scan's reconnect.
        assertEquals(2, shadowOf(saved.device).getBluetoothGatts().size());
        assertEquals(3, new JSONObject((String) scan.last()).getInt("code"));

        // A table card: the url becomes the QR payload and board_num becomes the caption.
        page.call("TSCPrinter", "bluetoothPrinte",
                "[{\"board_sn_id\":\"T-08\",\"shop_name\":\"总店\",\"board_num\":\"8\",\"url\":\"https://example.com/t/8\"}]");
        WeexPage.await(() -> saved.text().contains("PRINT 1,1\r\n"));
        String text = saved.text();
        // The card starts directly with SIZE, and its caption is board_num followed by the table
        // character.
        assertTrue(text.startsWith("SIZE 50 mm,40 mm\r\n"));
        assertTrue(text.contains("QRCODE 35,25,Q,7,A,0,\"https://example.com/t/8\"\r\n"));
        assertTrue(text.contains("TEXT 250,155,\"TSS24.BF2\",0,2,2,\"8桌\"\r\n"));
        // After ten more idle seconds the scan callback's latest code is 0.
        WeexPage.idleFor(10_000);
        assertEquals(0, new JSONObject((String) scan.last()).getInt("code"));
    }
}
