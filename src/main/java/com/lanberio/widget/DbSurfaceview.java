/*
 * Plain SurfaceView subclass with no behaviour of its own; its three constructors cover creation
 * from code and inflation from XML.
 */
package com.lanberio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class DbSurfaceview extends SurfaceView {

    public DbSurfaceview(Context context) {
        super(context);
    }

    public DbSurfaceview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DbSurfaceview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
