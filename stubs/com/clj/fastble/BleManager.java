/*
 * Stand-in for FastBLE's BleManager (com.clj.fastble, not served by any registry), over Android's BLE API:
 * scanning through BleScanner (BluetoothLeScanner), connectGatt then service discovery before a connection
 * counts, retries and a connect timeout as configured, writes split into packets of setSplitWriteNum bytes sent
 * one after another with writeCharacteristic, each acknowledged by onCharacteristicWrite. Callbacks run on the
 * main thread.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    private static final String TAG = "FastBle";
    /**
     * Scans get this fixed timeout here. The library takes the scan time from the rule given to
     * initScanRule, which is 10 s by default.
     */
    private static final long SCAN_TIMEOUT = 10000;
    private static final BleManager INSTANCE = new BleManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Connected devices by MAC. */
    private final Map<String, Connection> connections = new HashMap<>();
    private Application context;
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private int splitWriteNum = 20;
    private long connectOverTime = 10000;
    private long operateTimeout = 5000;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long intervalMillis) {
        reConnectCount = Math.max(0, count);
        reConnectInterval = Math.max(0, intervalMillis);
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) {
            splitWriteNum = num;
        }
        return this;
    }

    public BleManager setConnectOverTime(long millis) {
        if (millis > 0) {
            connectOverTime = millis;
        }
        return this;
    }

    public BleManager setOperateTimeout(long millis) {
        if (millis > 0) {
            operateTimeout = millis;
        }
        return this;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.enable();
        }
    }

    public void scan(BleScanCallback callback) {
        if (!isBlueEnable()) {
            callback.onScanStarted(false);
            return;
        }
        BleScanner.getInstance().scan(callback, SCAN_TIMEOUT);
    }

    public void cancelScan() {
        BleScanner.getInstance().stopLeScan();
    }

    /** @throws IllegalArgumentException for a malformed MAC, as BluetoothAdapter.getRemoteDevice does */
    public void connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BleDevice bleDevice = new BleDevice(adapter == null ? null : adapter.getRemoteDevice(mac));
        onMain(() -> {
            if (!isBlueEnable()) {
                callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enable!"));
                return;
            }
            callback.onStartConnect();
            new Connection(bleDevice, callback, reConnectCount).open();
        });
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && connections.containsKey(bleDevice.getMac());
    }

    /** The link ends when Android reports the disconnection: then onDisConnected(true, ...). */
    public void disconnect(BleDevice bleDevice) {
        onMain(() -> {
            Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
            if (connection != null) {
                connection.activeDisconnect = true;
                connection.gatt.disconnect();
            }
        });
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        onMain(() -> {
            Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
            if (connection == null) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
                return;
            }
            if (data == null || data.length == 0) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "data is Null!"));
                return;
            }
            BluetoothGattService service = connection.gatt.getService(UUID.fromString(uuidService));
            BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(UUID.fromString(uuidWrite));
            int writable = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
            if (characteristic == null || (characteristic.getProperties() & writable) == 0) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support write!"));
                return;
            }
            // Writes to one device wait in this queue and go out one after another. The library
            // has no such queue and hands each write to the GATT at once.
            connection.writes.add(new Writer(connection, characteristic, data, callback));
            connection.startNextWrite();
        });
    }

    private void log(String message) {
        if (log) {
            Log.i(TAG, message);
        }
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    /** One connection attempt (and, once services are discovered, the link) to one device. */
    private final class Connection extends BluetoothGattCallback {
        final BleDevice bleDevice;
        final BleGattCallback callback;
        final int retries;
        final LinkedList<Writer> writes = new LinkedList<>();
        final Runnable connectTimeout = () -> failed(new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
        BluetoothGatt gatt;
        boolean connected;
        boolean closed;
        boolean activeDisconnect;

        Connection(BleDevice bleDevice, BleGattCallback callback, int retries) {
            this.bleDevice = bleDevice;
            this.callback = callback;
            this.retries = retries;
        }

        void open() {
            log("connect " + bleDevice.getMac());
            handler.postDelayed(connectTimeout, connectOverTime);
            BluetoothDevice device = bleDevice.getDevice();
            BluetoothGatt opened = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE)
                    : device.connectGatt(context, false, this);
            if (gatt == null) {
                gatt = opened;
            }
            if (gatt == null) {
                failed(new BleException(BleException.ERROR_CODE_OTHER, "connectGatt failed"));
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            onMain(() -> {
                if (closed) {
                    return;
                }
                gatt = g;
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    // Here, service discovery starts as soon as the link is up. The library waits
                    // 500 ms after the connected state before discovering services.
                    if (!connected && !g.discoverServices()) {
                        failed(new BleException(BleException.ERROR_CODE_GATT, "discoverServices failed"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    if (connected) {
                        disconnected(status);
                    } else {
                        failed(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            onMain(() -> {
                if (closed || connected) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failed(new BleException(BleException.ERROR_CODE_GATT, "discoverServices status " + status));
                    return;
                }
                handler.removeCallbacks(connectTimeout);
                connected = true;
                connections.put(bleDevice.getMac(), this);
                log("connected " + bleDevice.getMac());
                callback.onConnectSuccess(bleDevice, g, status);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            onMain(() -> {
                Writer writer = writes.peek();
                if (writer != null && writer.awaiting) {
                    writer.written(status);
                }
            });
        }

        void failed(BleException exception) {
            if (closed) {
                return;
            }
            closed = true;
            handler.removeCallbacks(connectTimeout);
            if (gatt != null) {
                // After a failed connection, the library also calls refreshDeviceCache on the GATT
                // before closing it. This stub only closes it.
                gatt.close();
            }
            log("connect failed " + exception);
            if (retries > 0) {
                handler.postDelayed(() -> new Connection(bleDevice, callback, retries - 1).open(), reConnectInterval);
            } else {
                callback.onConnectFail(bleDevice, exception);
            }
        }

        void disconnected(int status) {
            closed = true;
            connected = false;
            if (connections.get(bleDevice.getMac()) == this) {
                connections.remove(bleDevice.getMac());
            }
            for (Writer writer : new ArrayList<>(writes)) {
                writer.fail(new BleException(BleException.ERROR_CODE_OTHER, "disconnected"));
            }
            gatt.close();
            log("disconnected " + bleDevice.getMac());
            callback.onDisConnected(activeDisconnect, bleDevice, gatt, status);
        }

        void startNextWrite() {
            Writer writer = writes.peek();
            if (writer != null && !writer.started) {
                writer.started = true;
                handler.post(writer::next);
            }
        }
    }

    /** One write, split into packets that go out one at a time. */
    private final class Writer {
        final Connection connection;
        final BluetoothGattCharacteristic characteristic;
        final BleWriteCallback callback;
        final List<byte[]> packets = new ArrayList<>();
        final Runnable timeout = () -> fail(new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
        int done;
        boolean started;
        boolean awaiting;

        Writer(Connection connection, BluetoothGattCharacteristic characteristic, byte[] data, BleWriteCallback callback) {
            this.connection = connection;
            this.characteristic = characteristic;
            this.callback = callback;
            for (int from = 0; from < data.length; from += splitWriteNum) {
                packets.add(Arrays.copyOfRange(data, from, Math.min(data.length, from + splitWriteNum)));
            }
        }

        void next() {
            if (connection.writes.peek() != this) {
                return;
            }
            byte[] packet = packets.get(done);
            awaiting = true;
            handler.postDelayed(timeout, operateTimeout);
            boolean sent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                sent = connection.gatt.writeCharacteristic(characteristic, packet, characteristic.getWriteType())
                        == BluetoothStatusCodes.SUCCESS;
            } else {
                characteristic.setValue(packet);
                sent = connection.gatt.writeCharacteristic(characteristic);
            }
            if (!sent && awaiting) {
                fail(new BleException(BleException.ERROR_CODE_OTHER, "gatt writeCharacteristic fail"));
            }
        }

        void written(int status) {
            awaiting = false;
            handler.removeCallbacks(timeout);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                return;
            }
            byte[] packet = packets.get(done++);
            if (done < packets.size()) {
                handler.post(this::next);
            } else {
                connection.writes.remove(this);
                connection.startNextWrite();
            }
            callback.onWriteSuccess(done, packets.size(), packet);
        }

        void fail(BleException exception) {
            awaiting = false;
            handler.removeCallbacks(timeout);
            if (!connection.writes.remove(this)) {
                return;
            }
            log("write failed " + exception);
            connection.startNextWrite();
            callback.onWriteFailure(exception);
        }
    }
}
