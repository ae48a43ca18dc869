/*
 * Manages a single Bluetooth RFCOMM link to a printer and the bonded-device lookups needed to pick
 * one. connectBluetoothDevice is the core path: it stops discovery, closes the socket and output
 * stream from any earlier link, opens a new socket, and hands its output stream to PrintCmd so
 * print commands are written to that device. The socket is kept in mBluetoothSocket, which
 * isDeviceConnect and getCurBluetoothSocket read. openBlueTooth, search and createBond prepare the
 * adapter and pairing before a connect, while getDevice and getBondedDeviceList find bonded
 * devices.
 */
package com.cyvilor.weex.utils.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BluetoothManager {

    /**
     * The socket of the current printer link; each successful connect replaces it, and its output
     * stream is the one registered with PrintCmd.
     */
    public BluetoothSocket mBluetoothSocket;
    public static BluetoothManager mBtManager;

    private BluetoothManager() {
    }

    public static BluetoothManager getInstance() {
        if (mBtManager == null) {
            synchronized (BluetoothManager.class) {
                if (mBtManager == null) {
                    mBtManager = new BluetoothManager();
                }
            }
        }
        return mBtManager;
    }

    /**
     * Returns null rather than an empty list both when the device has no Bluetooth adapter and
     * when nothing is bonded, so callers must check for null.
     */
    public List<BluetoothDevice> getBondedDeviceList() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        if (pairedDevices != null && !pairedDevices.isEmpty()) {
            List<BluetoothDevice> deviceList = new ArrayList<>();
            for (BluetoothDevice device : pairedDevices) {
                deviceList.add(device);
            }
            return deviceList;
        }
        return null;
    }

    public boolean isBlueToothOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        if (!adapter.isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * This asks the adapter to switch on (false when it refuses), then spins on the calling thread
     * without sleeping and returns once the adapter reports enabled.
     */
    public boolean openBlueTooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        if (!adapter.isEnabled() && !adapter.enable()) {
            return false;
        }
        while (true) {
            boolean enabled = adapter.isEnabled();
            if (enabled) {
                return true;
            }
        }
    }

    /**
     * Cancelling first restarts a scan that is already running; the platform reports found devices
     * through broadcasts, not through this method.
     */
    public void search(BluetoothAdapter bluetoothAdapter) {
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }

    /**
     * On API 19 and above the public createBond is called directly; below that the same method is
     * reached by reflection. Any reflection failure is logged and reported as false.
     */
    public boolean createBond(BluetoothDevice device) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return device.createBond();
        }
        try {
            Method createBondMethod = device.getClass().getMethod("createBond");
            Boolean returnValue = (Boolean) createBondMethod.invoke(device);
            return returnValue;
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void connectBluetoothDevice(BluetoothDevice device) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return;
        }
        // This is the standard Serial Port Profile UUID, used only for the imaging-class branch
        // below.
        final UUID STR_UUID =
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        //device是搜索的蓝牙配对设备
        BluetoothSocket btSocket = null;
        try {
            // Discovery is stopped before connecting because an active scan slows down or disturbs
            // RFCOMM connections.
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            // The previous stream and socket are closed and the PrintCmd stream cleared before the
            // new attempt, so only one link is ever registered at a time.
            OutputStream outputStream = PrintCmd.getOutputStream();
            if (outputStream != null) {
                outputStream.close();
                PrintCmd.setOutputStream(null);
            }
            if (mBluetoothSocket != null) {
                mBluetoothSocket.close();
            }
            // Devices whose major class is imaging get an insecure SPP socket; all others get a
            // socket on RFCOMM channel 2 through the reflective createRfcommSocket.
            if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                btSocket =
                        device.createInsecureRfcommSocketToServiceRecord(STR_UUID);
                btSocket.connect();
            }
            else {
                btSocket = (BluetoothSocket) device.getClass().getMethod("createRfcommSocket", int.class).invoke(device, 2);
                btSocket.connect();
            }
            mBluetoothSocket = btSocket;
            // The stream is registered only after connect succeeds, so PrintCmd never receives the
            // stream of an unconnected socket.
            PrintCmd.setOutputStream(btSocket.getOutputStream());
        }
        catch (Exception e) {
            // On any failure the new socket, the stored socket and the PrintCmd stream are all
            // closed, leaving no usable link until the next connect.
            try {
                if (btSocket != null) {
                    btSocket.close();
                }
                if (mBluetoothSocket != null) {
                    mBluetoothSocket.close();
                }
                OutputStream outputStream = PrintCmd.getOutputStream();
                if (outputStream != null) {
                    outputStream.close();
                    PrintCmd.setOutputStream(null);
                }
            }
            catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    public BluetoothSocket getCurBluetoothSocket() {
        return mBluetoothSocket;
    }

    /**
     * Looks for an exact, case-sensitive address match among bonded devices only; returns null for
     * an empty address or when no bonded device matches.
     */
    public BluetoothDevice getDevice(BluetoothAdapter bluetoothAdapter, String deviceAddress) {
        if (TextUtils.isEmpty(deviceAddress)) {
            return null;
        }
        BluetoothDevice innerprinter_device = null;
        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : devices) {
            if (device.getAddress().equals(deviceAddress)) {
                innerprinter_device = device;
                break;
            }
        }
        return innerprinter_device;
    }

    /**
     * Only true when the adapter is on, at least one device is bonded and the stored socket
     * reports connected to a remote device.
     */
    public boolean isDeviceConnect() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return false;
        }
        List<BluetoothDevice> deviceList = getBondedDeviceList();
        if (deviceList == null || deviceList.isEmpty()) {
            return false;
        }
        return mBluetoothSocket != null && mBluetoothSocket.isConnected() && mBluetoothSocket.getRemoteDevice() != null;
    }

}
