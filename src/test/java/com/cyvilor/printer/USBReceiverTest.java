/*
 * Registers the test itself as an EventBus subscriber, sends the app the USB permission and
 * accessory broadcasts, and checks what USBReceiver posts. Both subscriber methods append to one
 * list in posting order. The main looper has to be idled before any broadcast reaches the
 * receiver.
 */
package com.cyvilor.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

/** The USB printer's permission answer and accessory attach / detach reach EventBus subscribers. */
@RunWith(RobolectricTestRunner.class)
public class USBReceiverTest {
    /**
     * Shared by both subscriber methods, so the test can assert the order across the two event
     * types.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onUsb(UsbEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onAccessory(UsbAccessoryEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        // Unregistering keeps the default EventBus singleton from calling into this instance
        // during later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void broadcastsBecomeEvents() {
        EventBus.getDefault().register(this);
        Application app = RuntimeEnvironment.getApplication();
        UsbDevice printer = Shadow.newInstanceOf(UsbDevice.class);

        app.sendBroadcast(new Intent(USBReceiver.ACTION_USB_PERMISSION)
                .putExtra(UsbManager.EXTRA_DEVICE, printer)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        // A permission broadcast without the device and grant extras is expected to post nothing,
        // which is why three events are counted for four broadcasts.
        app.sendBroadcast(new Intent(USBReceiver.ACTION_USB_PERMISSION));
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED));
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED));
        // Robolectric queues the broadcasts on the main looper, so without this idle none of them
        // are delivered and the list stays empty.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, events.size());
        assertSame(printer, ((UsbEvent) events.get(0)).getUsbDevice());
        assertTrue(((UsbEvent) events.get(0)).isGranted());
        assertTrue(((UsbAccessoryEvent) events.get(1)).isAttached());
        assertFalse(((UsbAccessoryEvent) events.get(2)).isAttached());
    }
}
