/* Stand-in for the customer-service SDK's screen helper: sizes from the device's display metrics. */
package com.qiyukf.basesdk.common.utils;

import android.content.res.Resources;

public class ScreenUtils {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
