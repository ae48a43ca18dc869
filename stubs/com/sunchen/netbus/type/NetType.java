// Stand-in for NetStatusBus's NetType: the kind of network the device is on.
package com.sunchen.netbus.type;

public enum NetType {
    WIFI,
    MOBILE,
    NONE
}
