/* Stand-in for the customer-service UI kit's context holder: the host SDK sets it when it starts. */
package com.qiyukf.nim.uikit;

import android.content.Context;

public class UIKitContext {
    private static Context context;

    public static void init(Context context) {
        UIKitContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
