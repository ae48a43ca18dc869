/*
 * Exposes Bluetooth LE scanning, connecting and print queuing to Weex JavaScript through FastBle's
 * BleManager. Results go back as JSON strings with code, message and data on kept-alive callbacks,
 * so one JS callback receives a stream of events. The codes are 8 per found device, 0 at scan end,
 * 2 connecting, 3 connected, 5 manual failure or disconnect, 6 auto-connect failure and 9 adapter
 * off. A successful connection stores its MAC in shared preferences under "ble_mac_address" and
 * its device in WXApplication.bleDevice. autoConnectLastPeripheral reads these, and after it has
 * loaded the MAC into this module, a scan that sees that address connects on its own. Print
 * requests become TableInfoBean records queued in ESCPrintManager.
 */
package com.cyvilor.weex.extend.module;

import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;
import android.util.Log;

import com.cyvilor.weex.WXApplication;
import com.cyvilor.weex.bean.TableInfoBean;
import com.cyvilor.weex.utils.ESCPrintManager;
import com.cyvilor.weex.utils.WXSharedPreferenceUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WX与Native方法交互时的蓝牙方法module
 */
public class BleWXOperateEventModule extends WXModule {

    /**
     * Named devices found by the current scan, in discovery order. The list is cleared when a scan
     * starts and reported in full each time a device is found.
     */
    private List<BleDevice> mScanResultList = new ArrayList<>();
    /**
     * MAC loaded from preferences by autoConnectLastPeripheral, and null until that method runs.
     * While it is non-empty, a scan that finds this address starts autoConnect.
     */
    private String mMac;

    /**
     * 开始扫描，搜到新的设备时发送扫描结果给WX
     */
    @JSMethod
    public void beginScanPeripheral(final JSCallback callback) {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                // Drops the previous scan's devices, so each scan reports only what it finds
                // itself.
                mScanResultList.clear();
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                JSONObject result = new JSONObject();
                try {
                    result.put("code", 8);
                    result.put("message", "搜索到新的设备");
                    JSONObject data = new JSONObject();
                    // Devices without a name are ignored entirely: they are not listed, not
                    // auto-connected, and no event is sent for them.
                    if (TextUtils.isEmpty(bleDevice.getDevice().getName())) {
                        return;
                    }
                    mScanResultList.add(bleDevice);
                    // The data object is rebuilt from the whole list on every hit, mapping MAC to
                    // name, so JS receives a growing snapshot. A repeated MAC just overwrites its
                    // own key.
                    for (int i = 0; i < mScanResultList.size(); i++) {
                        BleDevice scanResult = mScanResultList.get(i);
                        data.put(scanResult.getMac(), scanResult.getDevice().getName());
                    }
                    //扫描到上一次连接过的设备时自动连接
                    if (!TextUtils.isEmpty(mMac)) {
                        if (bleDevice.getMac().equals(mMac)) {
                            // autoConnect reports on the same callback, and the code 8 event below
                            // is still sent afterwards. The scan is not cancelled first, unlike in
                            // connectPeripheral.
                            autoConnect(callback, mMac);
                        }
                    }
                    result.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.invokeAndKeepAlive(result.toString());
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                JSONObject result = new JSONObject();
                try {
                    result.put("code", 0);
                    result.put("message", "扫描结束");
                    JSONObject data = new JSONObject();
                    // The final report is built from the list the library passes in, not from the
                    // filtered mScanResultList.
                    for (int i = 0; i < scanResultList.size(); i++) {
                        BleDevice scanResult = scanResultList.get(i);
                        data.put(scanResult.getMac(), scanResult.getDevice().getName());
                    }
                    result.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.invokeAndKeepAlive(result.toString());
            }
        });
    }

    /**
     * 自动连接前面连接过的蓝牙设备
     */
    @JSMethod
    public void autoConnectLastPeripheral(JSCallback callback) {
        boolean bleEnable = BleManager.getInstance().isBlueEnable();
        //代表系统蓝牙未开启，询问开启
        if (!bleEnable) {
            JSONObject result = new JSONObject();
            try {
                result.put("code", 9);
                result.put("message", "蓝牙未开启,请在于弹窗允许开启");
                JSONObject data = new JSONObject();
                result.put("data", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.invokeAndKeepAlive(result.toString());
            BleManager.getInstance().enableBluetooth();
        }
        // The 2 s wait happens on every call, even when the adapter was already on.
        try {
            // Gives the adapter 2 s to turn on; if it is still off, nothing more is reported.
            Thread.sleep(2 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (BleManager.getInstance().isBlueEnable()) {
            //获取上次连接串口的MAC地址并连接
            mMac = WXSharedPreferenceUtil.getInstance().getString("ble_mac_address");
            Log.e("JSON", mMac + "");
            if (!TextUtils.isEmpty(mMac)) {
                BleDevice bleDevice = WXApplication.getInstance().bleDevice;
                // bleDevice is set only by a successful connection in this process and cleared on
                // failure or disconnect. Null therefore means no live connection was made, and the
                // saved MAC is used instead.
                if (bleDevice != null) {
                    //查询本次启动是否连接过
                    boolean isConnected = BleManager.getInstance().isConnected(WXApplication.getInstance().bleDevice);
                    // When already connected, code 3 is reported without reconnecting. Both other
                    // branches call autoConnect with the saved MAC.
                    if (isConnected) {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("code", 3);
                            result.put("message", "已连接");
                            JSONObject data = new JSONObject();
                            result.put("data", data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.invokeAndKeepAlive(result.toString());
                    } else {
                        autoConnect(callback, mMac);
                    }
                } else {
                    autoConnect(callback, mMac);
                }
            } else {
                // Having no saved MAC is reported as code 6, the same code autoConnect sends when
                // an attempt fails.
                JSONObject result = new JSONObject();
                try {
                    result.put("code", 6);
                    result.put("message", "自动连接失败");
                    JSONObject data = new JSONObject();
                    result.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.invokeAndKeepAlive(result.toString());
            }
        }
    }

    /**
     * 开始连接指定设备
     *
     * @param device   设备标识（MAC地址）
     * @param callback 连接结果
     */
    @JSMethod
    public void connectPeripheral(String device, final JSCallback callback) {
        // An empty address returns without any event, so the JS callback is never called.
        if (TextUtils.isEmpty(device)) {
            return;
        }
        // Stops a running scan before connecting, so the scan callback stops sending device events
        // while this connection is made.
        BleManager.getInstance().cancelScan();
        BleManager.getInstance().connect(device, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                JSONObject result = new JSONObject();
                try {
                    result.put("code", 2);
                    result.put("message", "开始连接");
                    JSONObject data = new JSONObject();
                    result.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.invokeAndKeepAlive(result.toString());
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                //清空上一次连接过的串口锁存
                WXApplication.getInstance().bleDevice = null;

                JSONObject result = new JSONObject();
                try {
                    result.put("code", 5);
                    result.put("message", "连接失败");
                    JSONObject data = new JSONObject();
                    result.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.invokeAndKeepAlive(result.toString());
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                //保存本次连接成功的串口
                WXApplication.getInstance().bleDevice = bleDevice;
                //保存连接成功的串口名称
                WXSharedPreferenceUtil.getInstance().putString("ble_mac_address", bleDevice.getMac());

                JSONObject result = new JSONObject();
                try {
                    result.put("code", 3);
                    result.put("message", "连接成功");
                    JSONObject data = new JSONObject();
                    result.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.invokeAndKeepAlive(result.toString());
            }

            // Any disconnect, active or not, sends the same code 5 and message as a failed
            // connection, so JS cannot tell the two apart from this event.
            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                //清空上一次连接过的串口锁存
                WXApplication.getInstance().bleDevice = null;

                JSONObject result = new JSONObject();
                try {
                    result.put("code", 5);
                    result.put("message", "连接失败");
                    JSONObject data = new JSONObject();
                    result.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.invokeAndKeepAlive(result.toString());
            }
        });
    }

    /**
     * 打印订单
     *
     * @param boardBeanJSON 需要打印订单的信息
     */
    @JSMethod
    public void bluetoothPrinte(String boardBeanJSON) {
        // Empty input is ignored, and this method never reports back to JS.
        if (TextUtils.isEmpty(boardBeanJSON)) {
            return;
        }
        Log.e("JSON", boardBeanJSON);
        // Expects a JSON array of objects, each with board_sn_id, shop_name, board_num and url. A
        // missing key throws JSONException, which ends the loop: earlier entries stay queued and
        // later ones are skipped.
        try {
            JSONArray jsonArray = new JSONArray(boardBeanJSON);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String board_sn_id = jsonObject.getString("board_sn_id");
                String shop_name = jsonObject.getString("shop_name");
                String board_num = jsonObject.getString("board_num");
                String url = jsonObject.getString("url");
                TableInfoBean tableInfoBean = new TableInfoBean(board_sn_id, shop_name, board_num, url);
                // Only queues the record; the printing is left to ESCPrintManager.
                ESCPrintManager.getInstance().queueOrderData(tableInfoBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects to the given MAC the way connectPeripheral does, with the same device and
     * preference bookkeeping. The messages say auto-connect, and code 6 is sent for both failure
     * and disconnect. It does not cancel a running scan.
     */
    public static void autoConnect(JSCallback callback, String mac) {
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                JSONObject result = new JSONObject();
                try {
                    result.put("code", 2);
                    result.put("message", "开始自动连接");
                    JSONObject data = new JSONObject();
                    result.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.invokeAndKeepAlive(result.toString());
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                //清空上一次连接过的串口锁存
                WXApplication.getInstance().bleDevice = null;

                JSONObject result = new JSONObject();
                try {
                    result.put("code", 6);
                    result.put("message", "自动连接失败");
                    JSONObject data = new JSONObject();
                    result.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.invokeAndKeepAlive(result.toString());
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                //保存本次启动有效的串口
                WXApplication.getInstance().bleDevice = bleDevice;
                //保存连接成功的串口名称
                WXSharedPreferenceUtil.getInstance().putString("ble_mac_address", bleDevice.getMac());

                JSONObject result = new JSONObject();
                try {
                    result.put("code", 3);
                    result.put("message", "自动连接成功");
                    JSONObject data = new JSONObject();
                    result.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.invokeAndKeepAlive(result.toString());
            }

            // A disconnect here clears the live device too, so a later autoConnectLastPeripheral
            // reconnects using the saved MAC.
            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                //清空上一次连接过的串口锁存
                WXApplication.getInstance().bleDevice = null;

                JSONObject result = new JSONObject();
                try {
                    result.put("code", 6);
                    result.put("message", "自动连接失败");
                    JSONObject data = new JSONObject();
                    result.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.invokeAndKeepAlive(result.toString());
            }
        });
    }
}
