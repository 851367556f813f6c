package com.misazo.ksbao;

import com.blankj.utilcode.util.NetworkUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The network probe of NetworkUtils (a DNS look-up, then a ping) answers what a test sets. */
@Implements(NetworkUtils.class)
public class ShadowNetworkUtils {
    public static volatile boolean available;

    @Implementation
    protected static boolean isAvailable() {
        return available;
    }
}
