/* Stand-in for the customer-service UI kit's picker bitmap helper: turns an image as its file's EXIF says. */
package com.qiyukf.nim.uikit.common.media.picker.util;

import android.graphics.Bitmap;

import com.qiyukf.nimlib.util.image.ThumbnailBuilder;

public class BitmapUtils {
    public static Bitmap rotateBitmap(Bitmap bitmap, String path) {
        return ThumbnailBuilder.rotateBitmap(path, bitmap);
    }
}
