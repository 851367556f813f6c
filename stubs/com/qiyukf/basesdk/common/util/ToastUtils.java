/* Stand-in for the customer-service SDK's toast helper under its other package name. */
package com.qiyukf.basesdk.common.util;

public class ToastUtils extends com.qiyukf.basesdk.common.utils.ToastUtils {
}
