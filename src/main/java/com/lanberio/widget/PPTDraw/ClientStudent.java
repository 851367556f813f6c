/*
 * Holds the local student's freehand stroke state: a Path drawn with a 4-pixel anti-aliased stroke
 * paint, a thread-safe set of normalized points filled by PPTDrawView's touch handling, and a
 * canDraw flag that decides whether that stroke is collected and shown.
 */
package com.lanberio.widget.PPTDraw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.lanberio.bean.DrawPointBean;

import java.util.concurrent.CopyOnWriteArraySet;

public class ClientStudent  {

    public Path clientDrawPath;
    public Paint clientPaint;

    public boolean canDraw = false; 
    /**
     * Backed by a copy-on-write list, so iteration keeps insertion order, which PPTDrawView relies
     * on when it copies the points out on ACTION_UP.
     */
    public CopyOnWriteArraySet<DrawPointBean> pointList;
    
    public ClientStudent() {
        clientDrawPath = new Path();

        clientPaint = new Paint();
        clientPaint.setColor(Color.parseColor("#0F8CE8"));
        clientPaint.setStyle(Paint.Style.STROKE);
        clientPaint.setAntiAlias(true);
        clientPaint.setStrokeWidth(4);

        pointList = new CopyOnWriteArraySet<>();
    }

    /**
     * Wipes the whole surface to transparent; lockCanvas can return null when the surface is not
     * ready, and then nothing is cleared or posted.
     */
    public void clear(@NonNull SurfaceHolder holder) {
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    public void drawPath(Canvas canvas) {
        canvas.drawPath(clientDrawPath, clientPaint);
    }

    /**
     * Only empties the point set; the Path keeps whatever it already holds.
     */
    public void destory() {
        if (pointList != null) {
            pointList.clear();
        }
    }
}
