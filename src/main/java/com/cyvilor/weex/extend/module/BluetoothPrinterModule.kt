/*
 * A Weex module that lets the JS layer scan for, connect to and disconnect from Bluetooth
 * printers, and send print jobs to them. Connection state is shared with the rest of the app
 * through WXApplication (isScan, bleDevice), the saved preference "ble_mac_address" and the
 * PrintCmd output stream. connectPeripheral and autoConnect store the connected BLE device and its
 * MAC, which autoConnectLastPeripheral reads back later. The print methods parse the JSON payload
 * into a bean and hand it to a print manager. Whether PrintCmd has an output stream decides
 * whether PrintManager or ESCPrintManager receives dine-in and takeout jobs.
 */
package com.cyvilor.weex.extend.module

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothSocket
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.Log

import com.cyvilor.weex.WXApplication
import com.cyvilor.weex.bean.PaymentHandoverBean
import com.cyvilor.weex.bean.RetailOrderBean
import com.cyvilor.weex.bean.TableListItemBean
import com.cyvilor.weex.bean.TakeawayOrderData
import com.cyvilor.weex.bean.TakeoutFoodBean
import com.cyvilor.weex.bean.TangFoodBean
import com.cyvilor.weex.utils.ESCPrintManager
import com.cyvilor.weex.utils.TSCPrintManager
import com.cyvilor.weex.utils.WXSharedPreferenceUtil
import com.cyvilor.weex.utils.print.BluetoothManager
import com.cyvilor.weex.utils.print.PrintCmd
import com.cyvilor.weex.utils.print.PrintManager
import com.cyvilor.weex.utils.speak.SpeakManager
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanner
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

import java.io.IOException
import java.io.OutputStream

import org.json.JSONException
import org.json.JSONObject

/**
 * @Description: 蓝牙打印的模块类
 */

class BluetoothPrinterModule : WXModule() {

    /**
     * Set from the saved "ble_mac_address" preference in autoConnectLastPeripheral and used only
     * there.
     */
    private var mMac: String? = null

    /**
     * Named devices found during the current scan. It is cleared when a scan starts, and its
     * contents are resent to JS on every new hit and when the scan finishes.
     */
    var mScanResultList: MutableList<BleDevice> = mutableListOf()

    //搜索外围设备
    @JSMethod
    fun beginScanPerpheral(callback: JSCallback) {
        // isScan is set true in onScanStarted and false in onScanFinished, so a scan still running
        // from an earlier call is stopped before a new one starts.
        if (WXApplication.getInstance().isScan) {
            BleScanner.getInstance().stopLeScan()
        }
        if (BleManager.getInstance().isBlueEnable) {
            BleManager.getInstance().scan(object : BleScanCallback() {
                override fun onScanStarted(success: Boolean) {
                    // Clearing here keeps each scan's report limited to devices found by that
                    // scan.
                    mScanResultList.clear()
                    WXApplication.getInstance().isScan = true
                }

                override fun onScanning(bleDevice: BleDevice) {

                    try {
                        val name = bleDevice.device?.name
                        // Devices with no name or an empty name are neither stored nor reported.
                        if (bleDevice.device != null && !TextUtils.isEmpty(name)) {
                            mScanResultList.add(bleDevice)
                            val jsonObject = JSONObject()
                            // The whole map is rebuilt with MAC as key and name as value, so a
                            // device reported twice collapses to one entry. For example, hits A,
                            // B, A send {"A":nameA,"B":nameB} on the third hit. invokeAndKeepAlive
                            // lets the same callback fire again on later hits.
                            mScanResultList.forEach {
                                jsonObject.put(it.mac, it.device.name)
                            }
                            callback.invokeAndKeepAlive(jsonObject.toString())
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

                // The final report uses this module's filtered list, not the library's
                // scanResultList argument.
                override fun onScanFinished(scanResultList: List<BleDevice>) {
                    WXApplication.getInstance().isScan = false
                    try {
                        val jsonObject = JSONObject()
                        mScanResultList.forEach {
                            jsonObject.put(it.mac, it.device.name)
                        }
                        callback.invokeAndKeepAlive(jsonObject.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })
        } else {
            // When Bluetooth is off, the callback gets a plain text message instead of JSON,
            // through a one-shot invoke.
            callback.invoke("请先打开蓝牙")
        }
    }

    //自动连接设备
    @JSMethod
    fun autoConnectLastPeripheral(callback: JSCallback) {
        val jsonObject = JSONObject()
        if (BleManager.getInstance().isBlueEnable) {
            mMac = WXSharedPreferenceUtil.getInstance().getString("ble_mac_address")
            if (!TextUtils.isEmpty(mMac)) {
                // If the app already holds a connected BLE device, success is reported at once.
                // Otherwise a fresh connection to the saved MAC is started.
                if (WXApplication.getInstance().bleDevice != null) {
                    if (BleManager.getInstance().isConnected(WXApplication.getInstance().bleDevice)) {
                        jsonObject.put("code", "0")
                        jsonObject.put("message", "自动连接成功")
                        jsonObject.put("perpheralName", WXApplication.getInstance().bleDevice.device.name)
                        callback.invoke(jsonObject.toString())
                        SpeakManager.getInstance().startSpeak("蓝牙已连接", null)
                    } else {
                        // The outcome of this connection attempt reaches JS only through
                        // autoConnect's callback. There "0" means connected and "1" means failed
                        // or disconnected, which is the reverse of connectPeripheral.
                        autoConnect(mMac!!, callback)
                        jsonObject.put("message", "自动连接成功")
                        jsonObject.put("perpheralName", mMac)
                    }
                } else {
                    autoConnect(mMac!!, callback)
                    jsonObject.put("message", "自动连接成功")
                    jsonObject.put("perpheralName", mMac)
                }
            } else {
                // No saved MAC means no earlier successful connection was stored, so this is
                // reported as failure with code "1".
                jsonObject.put("code", "1")
                jsonObject.put("message", "自动连接失败")
                callback.invoke(jsonObject.toString())
            }
        } else {
            jsonObject.put("code", "1")
            jsonObject.put("message", "请先打开蓝牙")
            callback.invoke(jsonObject.toString())
        }

    }

    /**
     * Classic Bluetooth connection used only when Build.MANUFACTURER is "SUNMI". It reports "1"
     * once connectBluetoothDevice returns without throwing, and "0" when the adapter or device is
     * missing or an exception occurs.
     */
    @JSMethod
    fun connectDefaultEquipment(callback: JSCallback) {
        if ("SUNMI" == Build.MANUFACTURER) {
            try {
                val bluetoothManager = BluetoothManager.getInstance()
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                if (bluetoothAdapter == null) {
                    callback.invokeAndKeepAlive("0")
                    return
                }
                // Looks up the device at a fixed address rather than one chosen by the user.
                val device = bluetoothManager.getDevice(bluetoothAdapter, "00:11:22:33:44:55")
                if (device == null) {
                    callback.invokeAndKeepAlive("0")
                    return
                }
                bluetoothManager.connectBluetoothDevice(device)
                callback.invokeAndKeepAlive("1")
                SpeakManager.getInstance().startSpeak("蓝牙已连接", null)
            } catch (e: Exception) {
                callback.invoke("0")
                e.printStackTrace()
            }
        } else {
            callback.invoke("0")
        }
    }

    /**
     * "Connected" here means only that the device is a SUNMI and PrintCmd currently holds an
     * output stream. The socket itself is not queried.
     */
    @JSMethod
    fun isConnectDefault(callback: JSCallback) {
        if ("SUNMI" == Build.MANUFACTURER && PrintCmd.getOutputStream() != null) {
            callback.invoke("1")
        } else {
            callback.invoke("0")
        }
    }

    /**
     * Closes the classic Bluetooth connection opened by connectDefaultEquipment.
     */
    @JSMethod
    fun disConnectDefaultEquipment(callback: JSCallback) {
        val outputStream: OutputStream?
        val bluetoothSocket: BluetoothSocket?
        outputStream = PrintCmd.getOutputStream()
        val bluetoothManager = BluetoothManager.getInstance()
        bluetoothSocket = bluetoothManager.curBluetoothSocket
        if (bluetoothSocket != null) {
            try {
                if (outputStream != null) {
                    outputStream.close()
                    // Resetting the stream to null is what makes printTangFood and
                    // printTakeoutFood switch from PrintManager to ESCPrintManager.
                    PrintCmd.setOutputStream(null)
                } else {
                    callback.invoke("0")
                }
                bluetoothSocket.close()
                callback.invoke("1")
                SpeakManager.getInstance().startSpeak("蓝牙连接已断开", null)
            } catch (e: IOException) {
                e.printStackTrace()
                callback.invoke("0")
            }

        } else {
            callback.invoke("0")
        }
    }


    //连接外围设备
    @JSMethod
    fun connectPeripheral(mac: String, callback: JSCallback) {
        try {
            // Any running BLE scan is stopped first, with the stop posted to the app's main
            // handler.
            if (WXApplication.getInstance().isScan) {
                val mainHandler: Handler = WXApplication.getInstance().mMainHandler
                mainHandler.post { BleScanner.getInstance().stopLeScan() }
            }
            // The same callback is kept alive for the whole connection: "1" on success, then "0"
            // on a later failure or disconnect.
            BleManager.getInstance().connect(mac, object : BleGattCallback() {
                override fun onStartConnect() {

                }

                override fun onConnectFail(bleDevice: BleDevice, exception: BleException?) {
                    callback.invokeAndKeepAlive("0")
                }

                override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
                    // The device is stored app-wide and its MAC is saved, so
                    // getConnectedPeripheral, disconnectPeripheral and autoConnectLastPeripheral
                    // can find it later.
                    WXApplication.getInstance().bleDevice = bleDevice
                    WXSharedPreferenceUtil.getInstance().putString("ble_mac_address", bleDevice.mac)
                    callback.invokeAndKeepAlive("1")
                    SpeakManager.getInstance().startSpeak("蓝牙已连接", null)
                }

                override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice, gatt: BluetoothGatt, status: Int) {
                    // Clearing the shared device makes getConnectedPeripheral report "" after the
                    // link drops.
                    WXApplication.getInstance().bleDevice = null
                    callback.invokeAndKeepAlive("0")
                }

            })
        } catch (e: Exception) {
            callback.invoke("0")
            e.printStackTrace()
        }
    }

    /**
     * 使用 TSC 命令蓝牙打印
     */
    @JSMethod
    fun bluetoothPrinteUsingTscCommand(printJSON: String) {
        if (TextUtils.isEmpty(printJSON)) {
            return
        }

        try {
            // An anonymous TypeToken subclass keeps the full generic type, so Gson builds a list
            // of TableListItemBean rather than untyped maps.
            val type = object : TypeToken<ArrayList<TableListItemBean>>() {

            }.type
            val newTableInfoBeans = Gson().fromJson<ArrayList<TableListItemBean>>(printJSON, type)
            TSCPrintManager.getInstance().queueOrderDataAll(newTableInfoBeans)
        } catch (e: Exception) {
            // Malformed JSON is only logged, and nothing is queued.
            e.printStackTrace()
        }

    }

    /**
     * Opens the system Bluetooth settings only while Bluetooth is off. FLAG_ACTIVITY_NEW_TASK is
     * needed because the activity is started from the application context.
     */
    @JSMethod
    fun openSettings() {
        try {
            if (!BleManager.getInstance().isBlueEnable) {
                val intent = Intent()
                intent.action = Settings.ACTION_BLUETOOTH_SETTINGS
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                WXApplication.getInstance().startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //断开外围设备
    @JSMethod
    fun disconnectPeripheral(mac: String) {
        // Acts on the device held in WXApplication, not on the mac argument.
        val bleDevice = WXApplication.getInstance().bleDevice
        if (bleDevice != null && BleManager.getInstance().isConnected(bleDevice)) {
            BleManager.getInstance().disconnect(bleDevice)
            WXApplication.getInstance().bleDevice = null
            SpeakManager.getInstance().startSpeak("蓝牙连接已断开", null)
        }
    }

    //获取当前连接的外围设备
    @JSMethod
    fun getConnectedPeripheral(callback: JSCallback) {
        // On success the result has the same {mac: name} shape as the scan results. An empty
        // string means no connected device or an error.
        try {
            val bleDevice = WXApplication.getInstance().bleDevice
            if (bleDevice != null && BleManager.getInstance().isConnected(bleDevice)) {
                val jsonObject = JSONObject()
                jsonObject.put(bleDevice.mac, bleDevice.device.name)
                callback.invoke(jsonObject.toString())
            } else {
                callback.invoke("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.invoke("")
        }
    }


    //蓝牙打印
    @JSMethod
    fun bluetoothPrinte(printJSON: String) {
        // Empty input is ignored.
        if (TextUtils.isEmpty(printJSON)) {
            return
        }
        Log.e("bluetoothPrinte", printJSON)
        // Malformed JSON, or a missing or non-integer "mold", throws out of this method to the
        // caller.
        val jsonObject = JSONObject(printJSON)
        val mold = jsonObject.getInt("mold")
        // The "mold" value picks the printer path. For example, 3 prints as dine-in, 4 as takeout,
        // and any value not listed, such as 0 or 26, falls through to retail.
        when (mold) {
            1, 2, 3, 5, 6, 8, 9, 10, 15, 16, 20, 21 -> {
                printTangFood(printJSON)
            }
            4, 7, 11, 12, 13, 14, 17, 18, 19, 22, 23, 24, 25 -> {
                printTakeoutFood(printJSON)
            }
            else -> {
                printRetail(printJSON)
            }
        }
    }

    /**
     * 零售商品打印
     */
    private fun printRetail(printJSON: String) {
        // Retail payloads must carry a "project" string, or getString throws. Its value picks
        // handover, retail takeout or a retail order bean.
        val jsonObject = JSONObject(printJSON)
        val project = jsonObject.getString("project")
        if ("retail_handover" == project) {
            val handoverBean = Gson().fromJson(printJSON, PaymentHandoverBean::class.java)
            ESCPrintManager.getInstance().queueOrderData(handoverBean)
        } else if ("retail_takeout" == project) {
            val takeawayOrderData = Gson().fromJson(printJSON, TakeawayOrderData::class.java)
            // A printNumber of 3 queues three copy() results. A value of 1, 0 or a negative number
            // queues the parsed bean once, so a retail job always prints at least once.
            if (takeawayOrderData.printNumber > 1) {
                for (i in 1..takeawayOrderData.printNumber) {
                    ESCPrintManager.getInstance().queueOrderData(takeawayOrderData.copy())
                }
            } else {
                ESCPrintManager.getInstance().queueOrderData(takeawayOrderData)
            }
        } else {
            val retailOrderBean = Gson().fromJson(printJSON, RetailOrderBean::class.java)
            if (retailOrderBean.printNumber > 1) {
                for (i in 1..retailOrderBean.printNumber) {
                    ESCPrintManager.getInstance().queueOrderData(retailOrderBean.copy())
                }
            } else {
                ESCPrintManager.getInstance().queueOrderData(retailOrderBean)
            }
        }
    }

    /**
     * Dine-in jobs loop over 1..printNumber, so a printNumber of 0 or less queues nothing, unlike
     * the retail path.
     */
    private fun printTangFood(printJSON: String) {
        val tangFoodBean = Gson().fromJson(printJSON, TangFoodBean::class.java)
        for (i in 1..tangFoodBean.printNumber) {
            // The stream is checked on each iteration, so while PrintCmd holds the SUNMI classic
            // connection, jobs go to PrintManager, and otherwise to ESCPrintManager.
            if (PrintCmd.getOutputStream() != null) {
                PrintManager.getInstance().queueOrderData(tangFoodBean.copy())
            } else {
                ESCPrintManager.getInstance().queueOrderData(tangFoodBean.copy())
            }
        }
    }

    /**
     * Same routing as printTangFood, applied to takeout beans. printNumber copies are queued, and
     * none if it is 0 or less.
     */
    private fun printTakeoutFood(printJSON: String) {
        val takeoutFoodBean = Gson().fromJson(printJSON, TakeoutFoodBean::class.java)
        for (i in 1..takeoutFoodBean.printNumber) {
            if (PrintCmd.getOutputStream() != null) {
                PrintManager.getInstance().queueOrderData(takeoutFoodBean.copy())
            } else {
                ESCPrintManager.getInstance().queueOrderData(takeoutFoodBean.copy())
            }

        }
    }
    companion object {

        /**
         * Kept in the companion so it can be called without a module instance. Its callback codes
         * are "0" for connected and "1" for failed or disconnected, and on success it stores the
         * device and MAC exactly as connectPeripheral does.
         */
        fun autoConnect(mac: String, callback: JSCallback) {
            BleManager.getInstance().connect(mac, object : BleGattCallback() {
                override fun onStartConnect() {

                }

                override fun onConnectFail(bleDevice: BleDevice, exception: BleException?) {
                    callback.invokeAndKeepAlive("1")
                }

                override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
                    WXApplication.getInstance().bleDevice = bleDevice
                    WXSharedPreferenceUtil.getInstance().putString("ble_mac_address", bleDevice.mac)
                    callback.invokeAndKeepAlive("0")
                    SpeakManager.getInstance().startSpeak("蓝牙已连接", null)
                }

                override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice, gatt: BluetoothGatt, status: Int) {
                    WXApplication.getInstance().bleDevice = null
                    callback.invokeAndKeepAlive("1")
                }

            })
        }
    }

}
