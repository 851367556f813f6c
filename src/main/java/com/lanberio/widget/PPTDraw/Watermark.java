/*
 * Holds the watermark text, its paint, the interval in ms between position changes and the current
 * drawing position chosen by PPTDrawView. Both size getters measure the text's tight bounds with
 * the current paint into one reused Rect.
 */
package com.lanberio.widget.PPTDraw;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Watermark {

    public Paint weatermarkPaint;
    public String waterContent;
    public int CurrentWaterX, CurrentWaterY, difftime;
    private Rect rect;

    public Watermark() {
        initWeatermarkPaint();
        rect = new Rect();
    }

    private void initWeatermarkPaint() {
        weatermarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weatermarkPaint.setColor(Color.parseColor("#0F8CE8"));
        weatermarkPaint.setStyle(Paint.Style.STROKE);

        weatermarkPaint.setStrokeWidth(2);
        weatermarkPaint.setAntiAlias(true);
        weatermarkPaint.setTextSize(24);
    }


    /**
     * Needs waterContent to be non-null; canWaterMark calls these only after checking it is not
     * empty.
     */
    public int getContentHeight() {
        weatermarkPaint.getTextBounds(waterContent, 0, waterContent.length(), rect);
        return rect.height();
    }

    public int getContentWidth() {
        weatermarkPaint.getTextBounds(waterContent, 0, waterContent.length(), rect);
        return rect.width();
    }
}
