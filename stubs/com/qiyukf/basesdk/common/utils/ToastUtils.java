/* Stand-in for the customer-service SDK's toast helper: shows a short toast on the main thread. */
package com.qiyukf.basesdk.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.qiyukf.nim.uikit.UIKitContext;

public class ToastUtils {
    public static void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(UIKitContext.getContext(), text, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(int resId) {
        showToast(UIKitContext.getContext().getString(resId));
    }
}
