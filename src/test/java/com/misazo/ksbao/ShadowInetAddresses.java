package com.misazo.ksbao;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** As on Android, only an address literal is numeric (the host's answer resolves names, so "localhost" was one). */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        return com.google.common.net.InetAddresses.isInetAddress(address);
    }
}
