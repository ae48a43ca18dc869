/*
 * Stand-in for FastBLE's BleScanner (com.clj.fastble, not served by any registry): one LE scan at a time over
 * Android's BluetoothLeScanner, reporting each device once and ending after the timeout or on stopLeScan.
 */
package com.clj.fastble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * A single shared scanner whose state-changing calls and scan results all run on the main looper,
 * so that state is touched on that thread only. scan answers onScanStarted(false) while a scan
 * runs or when no adapter is enabled; the timeout, stopLeScan or a scan failure ends a scan with
 * onScanFinished and a copy of the devices, each kept once per MAC.
 */
public class BleScanner {
    private static final BleScanner INSTANCE = new BleScanner();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BleDevice> results = new ArrayList<>();
    private final Runnable timeout = this::stopLeScan;
    private BleScanCallback callback;
    private BluetoothLeScanner leScanner;
    private boolean scanning;

    private final ScanCallback leCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onMain(() -> found(result.getDevice()));
        }

        @Override
        public void onScanFailed(int errorCode) {
            stopLeScan();
        }
    };

    public static BleScanner getInstance() {
        return INSTANCE;
    }

    public void scan(BleScanCallback scanCallback, long timeoutMillis) {
        onMain(() -> {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
            if (scanning || scanner == null) {
                scanCallback.onScanStarted(false);
                return;
            }
            scanning = true;
            callback = scanCallback;
            leScanner = scanner;
            results.clear();
            scanCallback.onScanStarted(true);
            scanner.startScan(leCallback);
            handler.postDelayed(timeout, timeoutMillis);
        });
    }

    public void stopLeScan() {
        onMain(() -> {
            if (!scanning) {
                return;
            }
            scanning = false;
            handler.removeCallbacks(timeout);
            try {
                leScanner.stopScan(leCallback);
            } catch (IllegalStateException e) {
                // the adapter was turned off meanwhile: the scan is over anyway
            }
            callback.onScanFinished(new ArrayList<>(results));
        });
    }

    private void found(BluetoothDevice device) {
        if (!scanning || device == null) {
            return;
        }
        for (BleDevice known : results) {
            if (known.getMac().equals(device.getAddress())) {
                return;
            }
        }
        BleDevice bleDevice = new BleDevice(device);
        results.add(bleDevice);
        callback.onScanning(bleDevice);
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
