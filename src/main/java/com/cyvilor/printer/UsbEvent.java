/*
 * Carries one USB permission result, the device and its grant flag, from USBReceiver to EventBus
 * subscribers, and can also be written to a Parcel.
 */
package com.cyvilor.printer;

import android.hardware.usb.UsbDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class UsbEvent implements Parcelable {
    private UsbDevice usbDevice;
    private boolean granted;
    public UsbEvent(UsbDevice usbDevice, boolean granted) {
        this.usbDevice = usbDevice;
        this.granted = granted;
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    public void setUsbDevice(UsbDevice usbDevice) {
        this.usbDevice = usbDevice;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The device is written first and the flag second as one byte, and the Parcel constructor
        // reads them back in that same order.
        dest.writeParcelable(this.usbDevice, flags);
        dest.writeByte(this.granted ? (byte) 1 : (byte) 0);
    }

    protected UsbEvent(Parcel in) {
        // The UsbDevice class loader lets the Parcel find the device's class when rebuilding it.
        this.usbDevice = in.readParcelable(UsbDevice.class.getClassLoader());
        this.granted = in.readByte() != 0;
    }

    public static final Creator<UsbEvent> CREATOR = new Creator<UsbEvent>() {
        @Override
        public UsbEvent createFromParcel(Parcel source) {
            return new UsbEvent(source);
        }

        @Override
        public UsbEvent[] newArray(int size) {
            return new UsbEvent[size];
        }
    };
}
