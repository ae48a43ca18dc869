// Stand-in for NetStatusBus's Mode: which network changes a @NetSubscribe method hears (AUTO: all of them).
package com.sunchen.netbus.type;

public enum Mode {
    AUTO
}
