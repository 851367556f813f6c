/*
 * ImageView that shows the current slide image and remembers the last path or URL it was given.
 * The slide callbacks initPlayer, setInitImageURI, slideChange, pptChanged and playFinish all
 * route through loadImage, which hands the view and path to ImageLoader for a local load, while
 * loadFromInternet uses ImageLoader's network load instead. onMeasure keeps the image's aspect
 * ratio for images at least as tall as 4:3 by fixing the width and deriving the height.
 */
package com.lanberio.widget.PPTDraw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.lanberio.callback.ValsafenNativeViewCallback;
import com.lanberio.util.ImageLoader;

@SuppressLint("AppCompatCustomView")
public class PPTPageView extends ImageView implements ValsafenNativeViewCallback.PPTPageCallback {

    private String pptPath;
    private int width, height;

    public PPTPageView(Context context) {
        this(context, null);
    }

    public PPTPageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initPlayer(String roomId, String nickname, String appId, String ppturl) {
        this.pptPath = ppturl;
        this.loadImage(pptPath);
    }

    public String getPptPath() {
        return pptPath;
    }

    public void loadFromInternet(String imgurl) {
        this.pptPath = imgurl;
        ImageLoader.getinstance().setImageAndUrl(this, pptPath).load();
    }

    /**
     * Falls back to normal measuring when there is no drawable, when the image is wider than 4:3,
     * or when intrinsic width is zero. Otherwise the width spec size is kept and height scales
     * with the image: an 800x600 image gives 800*3/4 = 600, not above 600, so a 1200 spec width
     * yields height 600*1200/800 = 900.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            width = getMeasuredWidth();
            height = getMeasuredHeight();
        } else {
            int realHeight = getDrawable().getIntrinsicHeight();
            int realWidth = getDrawable().getIntrinsicWidth();
            if ((realWidth * 3 / 4) > realHeight) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                width = getMeasuredWidth();
                height = getMeasuredHeight();
            } else {
                int fixW = width = MeasureSpec.getSize(widthMeasureSpec);
                int fixH = height = 0;
                if (realWidth != 0) {
                    fixH = realHeight * fixW / realWidth;
                    setMeasuredDimension(fixW, height = fixH);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    width = getMeasuredWidth();
                    height = getMeasuredHeight();
                }
            }
        }

    }

    /**
     * Always returns null; no drawing overlay is reached through this view.
     */
    @Override
    public PPTDrawView getmPPTDrawView() {
        return null;
    }

    @Override
    public void setInitImageURI(String path) {
        this.pptPath = path;
        this.loadImage(pptPath);
    }

    @Override
    public PPTPageView getPPTView() {
        return this;
    }

    @Override
    public void slideChange(int slideNum, String path) {
        this.pptPath = path;
        this.loadImage(pptPath);
    }

    @Override
    public void pptChanged(int slideNum, String path) {
        this.pptPath = path;
        this.loadImage(pptPath);
    }

    @Override
    public void playFinish(String url) {
        this.pptPath = url;
        this.loadImage(pptPath);
    }

    /**
     * Every local load also updates pptPath, so getPptPath reports the last requested source even
     * before the image arrives.
     */
    private void loadImage(String path) {
        this.pptPath = path;
        ImageLoader.getinstance().setImageAndUrl(this, path).loadLocalImage();
    }

}
