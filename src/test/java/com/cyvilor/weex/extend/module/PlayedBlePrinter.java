/*
 * A test double for a BLE printer, built on Robolectric's shadow Bluetooth adapter and device. The
 * constructor names a remote device and builds a primary service with one writable characteristic.
 * It installs a connection interceptor: whenever the app opens a GATT to the device, the service
 * becomes discoverable and the app's callback is wrapped so each write is recorded before the app
 * hears of it. Tests call advertise, check dialed, then acceptConnection or dropConnection. They
 * read what was printed through packets, received, text or count.
 */
package com.cyvilor.weex.extend.module;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.cyvilor.weex.WeexPage;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A BLE printer played with Robolectric's Bluetooth shadows: it advertises to the running LE scans, offers the
 * transparent-UART service the print managers write to, and keeps every packet written to its characteristic.
 */
final class PlayedBlePrinter {
    /**
     * received bytes are decoded as GBK by text().
     */
    static final Charset GBK = Charset.forName("GBK");
    /**
     * Service and write characteristic UUIDs the print managers look up, kept exactly as given.
     */
    static final UUID SERVICE = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
    static final UUID WRITE = UUID.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3");

    final BluetoothDevice device;
    final String mac;
    /**
     * Each write as a separate entry in arrival order; received holds the same bytes joined into
     * one stream.
     */
    final List<byte[]> packets = new ArrayList<>();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    PlayedBlePrinter(String mac, String name) {
        this.mac = mac;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        // Runs for each GATT the app opens to this device, so reconnections are set up the same
        // way.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(service);
            // The app's callback is captured before being replaced, so the wrapper can forward
            // every event to it.
            BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
            shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                    app.onConnectionStateChange(g, status, newState);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    app.onServicesDiscovered(g, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                    // The write is recorded before it is forwarded, so whatever the app does on
                    // the acknowledgement, the bytes are already in packets and received.
                    byte[] packet = c.getValue();
                    packets.add(packet);
                    received.write(packet, 0, packet.length);
                    app.onCharacteristicWrite(g, c, status);
                }
            });
        });
    }

    /** Shows up in every LE scan running now. */
    void advertise() {
        // Signal strength -60, no scan record, timestamp 0.
        ScanResult result = new ScanResult(device, null, -60, 0);
        // Reaches only scans registered at this moment; a scan started later sees nothing until
        // advertise runs again.
        for (ScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /**
     * True once the app has opened at least one GATT to this device.
     */
    boolean dialed() {
        return !shadowOf(device).getBluetoothGatts().isEmpty();
    }

    /** Answers the GATT connection the app opened last. */
    void acceptConnection() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // Only the newest GATT is told; idling then lets the app's reaction run before the test
        // continues.
        shadowOf(gatts.get(gatts.size() - 1)).notifyConnection(mac);
        WeexPage.idle();
    }

    /** Goes away (switched off, out of range). */
    void dropConnection() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        shadowOf(gatts.get(gatts.size() - 1)).notifyDisconnection(mac);
        WeexPage.idle();
    }

    byte[] received() {
        return received.toByteArray();
    }

    String text() {
        return new String(received(), GBK);
    }

    /**
     * Counts overlapping matches, e.g. needle {1, 1} in {1, 1, 1} gives 2; an empty needle matches
     * at every position, giving haystack.length + 1.
     */
    static int count(byte[] haystack, byte[] needle) {
        int n = 0;
        for (int i = 0; i + needle.length <= haystack.length; i++) {
            int j = 0;
            while (j < needle.length && haystack[i + j] == needle[j]) {
                j++;
            }
            if (j == needle.length) {
                n++;
            }
        }
        return n;
    }
}
