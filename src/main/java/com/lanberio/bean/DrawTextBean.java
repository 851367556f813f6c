/*
 * Describes a text item on a drawing surface by its origin, an optional size and its content, and
 * can be passed between Android components as a Parcelable. Its fields are public and mutable.
 */
package com.lanberio.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DrawTextBean implements Parcelable {
    public double fromX;
    public double fromY;
    public double width;
    public double height;
    public String text;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the private Parcel constructor.
        dest.writeDouble(fromX);
        dest.writeDouble(fromY);
        dest.writeDouble(width);
        dest.writeDouble(height);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<DrawTextBean> CREATOR = new Creator<DrawTextBean>() {
        @Override
        public DrawTextBean createFromParcel(Parcel in) {
            return new DrawTextBean(in);
        }

        @Override
        public DrawTextBean[] newArray(int size) {
            return new DrawTextBean[size];
        }
    };
    public DrawTextBean(double fromX, double fromY, double width, double height, String text) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.width = width;
        this.height = height;
        this.text = text;
    }

    /**
     * Leaves width and height at 0.0; they are still written to and read from a Parcel.
     */
    public DrawTextBean(double fromX, double fromY, String text) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.text = text;
    }

    /**
     * Private, so it is reached only through CREATOR when Android unpacks a Parcel.
     */
    private DrawTextBean(Parcel in) {
        fromX = in.readDouble();
        fromY = in.readDouble();
        width = in.readDouble();
        height = in.readDouble();
        text = in.readString();
    }
}
