/*
 * Holds a drawing point's x and y as public floats that callers may change directly, with value
 * equality on both coordinates.
 */
package com.lanberio.bean;

import java.io.Serializable;

/**
 * 画笔点的坐标
 * */
public class DrawPointBean implements Serializable {
    public float drawX = 0;
    public float drawY = 0;

    public DrawPointBean(){}

    public DrawPointBean(float drawX, float drawY) {
        this.drawX = drawX;
        this.drawY = drawY;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (object instanceof DrawPointBean) {
            DrawPointBean drawPointBean = (DrawPointBean) object;
            // Plain == comparison on floats, with no tolerance, so nearly equal points do not
            // match.
            if (drawPointBean.drawX == this.drawX && drawPointBean.drawY == this.drawY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: (2.5, 3.0) gives 7 after 7.5 is truncated, and (3, 4) and (4, 3) share a hash.
     */
    @Override
    public int hashCode() {
        // 只依赖坐标，与 equals 保持一致
        return (int) (this.drawX * this.drawY);
    }
}
