/* Stand-in for the customer-service UI kit's multi-touch image view (no gestures here). */
package com.qiyukf.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

public class MultiTouchZoomableImageView extends BaseZoomableImageView {
    public MultiTouchZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
