/* Stand-in for the customer-service UI kit's zoomable image view: shows a bitmap, fitted, and clears it. */
package com.qiyukf.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BaseZoomableImageView extends ImageView {
    public BaseZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void clear() {
        setImageBitmap(null);
    }
}
