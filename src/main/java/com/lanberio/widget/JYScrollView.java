/*
 * ScrollView that fixes its own size at measure time. The height is taken from the incoming height
 * spec, and the width is derived from that height, so the parent's width spec plays no part.
 */
package com.lanberio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class JYScrollView extends ScrollView {
    private int widthSpec;
    private int heightSpec;


    public JYScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * 高度取原尺寸，宽度按高度的 4/3 计算，两者都为精确模式
     */
    private int measureHeight(int measureSpec) {
        int specSize = MeasureSpec.getSize(measureSpec);
        return MeasureSpec.makeMeasureSpec(specSize, MeasureSpec.EXACTLY);
    }

    private int measureWidth(int measureSpec) {
        int specSize = MeasureSpec.getSize(measureSpec);
        return MeasureSpec.makeMeasureSpec(specSize*4/3, MeasureSpec.EXACTLY);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightSpec = measureHeight(heightMeasureSpec);
        // The width comes from the height spec: a 300 px height gives 300*4/3 = 400 px. Integer
        // math truncates, so a 100 px height gives 133 px.
        widthSpec = measureWidth(heightMeasureSpec);
        super.onMeasure(widthSpec, heightSpec);
    }
}
