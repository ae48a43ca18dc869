/*
 * Walks one page through the BluetoothPrinterModule lifecycle with three played BLE printers:
 * scan, connect, query the connected printer, then disconnect. The steps depend on each other's
 * state. The connect saves the MAC in shared preferences, the queries rely on that link, and the
 * connect callback is kept and later receives the disconnect.
 */
package com.cyvilor.weex.extend.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.cyvilor.weex.WeexPage;
import com.cyvilor.weex.utils.WXSharedPreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page finds BLE printers, pairs with one, asks about it and lets it go. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPrinterPairingTest {

    @Test
    public void scanConnectAskDisconnect() throws Exception {
        // The adapter is enabled before the module is used.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PlayedBlePrinter receipt = new PlayedBlePrinter("00:1B:10:00:00:01", "GP-58MB");
        PlayedBlePrinter label = new PlayedBlePrinter("00:1B:10:00:00:02", "GP-B4B6");
        // A printer with a null name advertises too, and the scan result must leave it out.
        PlayedBlePrinter unnamed = new PlayedBlePrinter("00:1B:10:00:00:03", null);
        WeexPage page = WeexPage.start();

        WeexPage.Callback scan = new WeexPage.Callback();
        page.call("BluetoothPrinterModule", "beginScanPerpheral", scan);
        receipt.advertise();
        unnamed.advertise();
        label.advertise();
        // Moves the clock 10 seconds forward so the scan reports. Only the two named printers
        // appear, keyed by MAC with the name as the value.
        WeexPage.idleFor(10_000);
        JSONObject found = new JSONObject((String) scan.last());
        assertEquals(2, found.length());
        assertEquals("GP-58MB", found.getString(receipt.mac));
        assertEquals("GP-B4B6", found.getString(label.mac));

        WeexPage.Callback link = new WeexPage.Callback();
        page.call("BluetoothPrinterModule", "connectPeripheral", receipt.mac, link);
        receipt.acceptConnection();
        // A successful connect answers "1" on the connect callback.
        assertEquals("1", link.last());
        // The connected MAC is kept under ble_mac_address in shared preferences.
        assertEquals(receipt.mac, WXSharedPreferenceUtil.getInstance().getString("ble_mac_address"));

        WeexPage.Callback connected = new WeexPage.Callback();
        page.call("BluetoothPrinterModule", "getConnectedPeripheral", connected);
        assertEquals("GP-58MB", new JSONObject((String) connected.last()).getString(receipt.mac));
        WeexPage.Callback auto = new WeexPage.Callback();
        page.call("BluetoothPrinterModule", "autoConnectLastPeripheral", auto);
        JSONObject already = new JSONObject((String) auto.last());
        // With a printer already connected, autoConnectLastPeripheral answers code "0" with its
        // name.
        assertEquals("0", already.getString("code"));
        assertEquals("GP-58MB", already.getString("perpheralName"));

        page.call("BluetoothPrinterModule", "disconnectPeripheral", receipt.mac);
        // Disconnecting answers "0" on the connect callback, not on a callback of its own.
        assertEquals("0", link.last());
        page.call("BluetoothPrinterModule", "getConnectedPeripheral", connected);
        // With nothing connected, getConnectedPeripheral answers an empty string rather than an
        // empty JSON object.
        assertEquals("", connected.last());
    }
}
