/*
 * Stores remote annotations grouped by color and paints them onto a canvas. Each color key maps to
 * a queue of DrawObj whose payload is either a DrawTextBean or a list of points in a 640x480
 * space; draw scales these to the view width, treating the drawing height as width*3/4. All line
 * payloads of one color are merged into one Path and stroked once in that color, while each text
 * item is drawn as soon as it is met.
 */
package com.lanberio.widget.PPTDraw;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.lanberio.bean.DrawObj;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

public class RemoteTeacher {
    private Paint drawPaint;
    private Paint drawText;

    private Path path;

    private ArrayList<DrawPointBean> mPointList;
    public HashMap<Integer, LinkedBlockingQueue<DrawObj>> allColorsDatas;//所有颜色的划线

    public RemoteTeacher() {
        path = new Path();
        allColorsDatas = new HashMap<>();
        initPaint();
    }

    private void initPaint() {
        drawPaint = new Paint();
        drawPaint.setStyle(Paint.Style.FILL);
        drawPaint.setStrokeWidth(2);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setDither(true);
        drawPaint.setPathEffect(new CornerPathEffect(50.0f));
        //文字绘图

        drawText = new Paint();
        drawText.setStyle(Paint.Style.FILL);
        drawText.setAntiAlias(true);
        drawText.setStrokeJoin(Paint.Join.ROUND);
        drawText.setDither(true);
        drawText.setPathEffect(new CornerPathEffect(50.0f));
    }

    /**
     * Also drops the map reference; PPTDrawView nulls this object right after calling it.
     */
    public void destory() {
        if (mPointList != null) {
            mPointList.clear();
        }

        if (allColorsDatas != null) {
            allColorsDatas.clear();
            allColorsDatas = null;
        }
    }

    /**
     * Sizes scale with width: on a 640-wide view text size is 640*14*0.75/480 = 14 and stroke
     * width 640*2*0.75/480 = 2.
     */
    public void draw(Canvas g, int measuredWidth, int measuredHeight) {

        if (allColorsDatas.size() > 0) {
            Iterator<Integer> keys = allColorsDatas.keySet().iterator();
            while (keys.hasNext()) {
                boolean drawPath = false;
                int key = keys.next();
                // Reset per color so one color's lines are not repainted in another color.
                path.reset();
                LinkedBlockingQueue<DrawObj> blockingQueue = allColorsDatas.get(key);
                for (DrawObj obj : blockingQueue) {
                    Object o = obj.getObj();
                    if (o instanceof DrawTextBean) {
                        DrawTextBean textBean = (DrawTextBean) o;
                        drawText.setColor(obj.getColor());
                        drawText.setStyle(Paint.Style.FILL);

                        // The queue key overrides the object's color set just above, so text takes
                        // the color of the queue it sits in.
                        drawText.setColor(key);
                        drawText.setTextSize(measuredWidth * 14.0F * 3.0F / 4.0F / 480.0F);
                        drawText.setStyle(Paint.Style.FILL);
                        // A fromX of 320 on a 1280-wide view lands at x = 640.
                        g.drawText(textBean.text, (float) (textBean.fromX * measuredWidth / 640.0),
                                (float) (textBean.fromY * measuredWidth * 3.0 / 4.0 / 480.0),
                                drawText);
                    } else {
                        drawPath = true;
                        mPointList = (ArrayList<DrawPointBean>) o;
                        // The Path returned by CommonUtils.getPath is kept as the one receiving
                        // the next point list of this color and is stroked after the loop.
                        path = CommonUtils.getPath(path, mPointList, measuredWidth, measuredWidth * 3 / 4);
                    }
                }
                if (drawPath) {
                    drawPaint.setColor(key);
                    drawPaint.setTextSize(14.0F * measuredWidth * 3.0F / 4.0F / 480.0F);
                    drawPaint.setStrokeWidth(measuredWidth * 2.0F * 3.0F / 4.0F / 480.0F);
                    drawPaint.setStyle(Paint.Style.STROKE);
                    g.drawPath(path, drawPaint);
                }
            }
        }
    }
}
