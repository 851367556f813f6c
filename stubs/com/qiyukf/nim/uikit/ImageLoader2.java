/*
 * Stand-in for the customer-service UI kit's image loader: decodes the image that a key names (a file path)
 * on the task thread, scaled down to about the asked size, and reports on the main thread.
 */
package com.qiyukf.nim.uikit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.qiyukf.basesdk.common.TaskExecutor;
import com.qiyukf.nimlib.util.image.BitmapDecoder;
import com.qiyukf.unicorn.api.ImageLoaderListener;

import java.io.FileNotFoundException;

public class ImageLoader2 {
    public static void loadImage(final String key, final int width, final int height, final ImageLoaderListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        TaskExecutor.getInstance().getHandler().post(() -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapDecoder.decode(key, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            final Bitmap bitmap = BitmapDecoder.decode(key, options);
            main.post(() -> {
                if (bitmap != null) listener.onLoadComplete(bitmap);
                else listener.onLoadFailed(new FileNotFoundException(key));
            });
        });
    }
}
