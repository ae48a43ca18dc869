/*
 * An immutable event telling whether a USB accessory is attached.
 */
package com.cyvilor.printer;

public class UsbAccessoryEvent {
    private final boolean attached;

    public UsbAccessoryEvent(boolean attached) {
        this.attached = attached;
    }

    public boolean isAttached() {
        return attached;
    }
}
