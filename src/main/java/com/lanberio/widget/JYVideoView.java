/*
 * Deprecated ImageView for video frames that lets go of its image once it leaves the window.
 */
package com.lanberio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 视频画面view
 */
@Deprecated
public class JYVideoView extends ImageView {

    public JYVideoView(Context context) {
        super(context);
    }

    public JYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // These run after the superclass detach, so the view keeps no drawable or bitmap while it
        // is detached.
        setImageDrawable(null);
        setImageBitmap(null);
    }
}
