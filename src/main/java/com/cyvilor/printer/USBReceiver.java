/*
 * Turns USB broadcasts into EventBus events. A permission reply on the custom action becomes a
 * UsbEvent carrying the device and whether access was granted, and an accessory attach or detach
 * becomes a UsbAccessoryEvent with true or false. Other actions are ignored, so subscribers only
 * hear about the actions this receiver is registered for.
 */
package com.cyvilor.printer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class USBReceiver extends BroadcastReceiver {
    private static final String TAG = "USBReceiver";
    public static final String ACTION_USB_PERMISSION = "com.usb.printer.USB_PERMISSION";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A permission reply is posted only when the intent names a device, and the grant flag
        // defaults to false if the extra is missing.
        if (ACTION_USB_PERMISSION.equals(action)) {
            synchronized (this) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if(device != null){
                    boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    if(granted){
                        Log.e(TAG, "获取权限成功："+device.getDeviceName());
                    }else{
                        Log.e(TAG, "获取权限失败："+device.getDeviceName());
                    }
                    EventBus.getDefault().post(new UsbEvent(device, granted));
                }

            }
        }else if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)){
            EventBus.getDefault().post(new UsbAccessoryEvent(true));
            Log.d(TAG, "onReceive: device attached ");
        } else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)){
            EventBus.getDefault().post(new UsbAccessoryEvent(false));
            Log.d(TAG, "onReceive: device detached ");
        }
    }
}
