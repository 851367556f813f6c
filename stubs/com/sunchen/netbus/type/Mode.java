/* Stand-in for the NetStatusBus library: AUTO takes every network state, NONE only a lost network. */
package com.sunchen.netbus.type;

public enum Mode {
    AUTO, NONE
}
