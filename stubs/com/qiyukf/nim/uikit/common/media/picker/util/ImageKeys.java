/* Stand-in for the customer-service UI kit's image keys: an image is known by its file path. */
package com.qiyukf.nim.uikit.common.media.picker.util;

public class ImageKeys {
    public static String makeKey(long imageId, String filePath) {
        return filePath != null ? filePath : String.valueOf(imageId);
    }
}
