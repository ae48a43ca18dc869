/*
 * Stand-in for FastBLE's BleDevice (com.clj.fastble, not served by any registry): a found or connected
 * BLE device, keyed by its MAC.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        return device == null ? null : device.getAddress();
    }
}
