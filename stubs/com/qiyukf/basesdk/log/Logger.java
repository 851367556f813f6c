/* Stand-in for the customer-service SDK's logger: writes to Android's log. */
package com.qiyukf.basesdk.log;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
