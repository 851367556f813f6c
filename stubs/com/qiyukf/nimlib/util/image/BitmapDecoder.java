/* Stand-in for the customer-service SDK's image decoder: decodes a file, or gives null. */
package com.qiyukf.nimlib.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;

public class BitmapDecoder {
    public static Bitmap decode(String path) {
        return decode(path, null);
    }

    /** Decodes through a stream of the file (as BitmapFactory.decodeFile does, less its descriptor games). */
    public static Bitmap decode(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
