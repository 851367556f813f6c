/*
 * Pairs an int color with an arbitrary drawn object; both are fixed at construction and can only
 * be read afterwards.
 */
package com.lanberio.bean;

import java.io.Serializable;

public class DrawObj implements Serializable {
    private int color;
    private Object obj;

    public DrawObj(int color, Object obj) {
        this.color = color;
        this.obj = obj;
    }

    public int getColor() {
        return color;
    }

    public Object getObj() {
        return obj;
    }
}
