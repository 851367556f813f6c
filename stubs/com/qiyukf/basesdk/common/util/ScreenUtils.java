/* Stand-in for the customer-service SDK's screen helper under its other package name. */
package com.qiyukf.basesdk.common.util;

public class ScreenUtils extends com.qiyukf.basesdk.common.utils.ScreenUtils {
    public static int dpToPx(float dp) {
        return dip2px(dp);
    }
}
