/* Stand-in for the NetStatusBus library: the network state that is handed to a subscriber. */
package com.sunchen.netbus.type;

public enum NetType {
    NONE, WIFI, MOBILE
}
