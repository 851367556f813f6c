/*
 * A RelativeLayout that shows a PPT slide image in a scroll view with drawing laid over it, driven
 * through the PlayerViewListener calls. refreshPPT shows a progress bar and asks ImageLoader to
 * load the slide. The success callback registered in the two-argument constructor hides the bar,
 * scrolls again to the stored position through the PPT view's queue and restarts redrawing; the
 * fail callback hides the bar and the PPT drawing view. pptLoadSuccess carries the load result
 * into line drawing, and destory releases the native view and unregisters the loader callback.
 */
package com.lanberio.player.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valsafen.dbysdk.R;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.callback.ValsafenNativeViewCallback;
import com.lanberio.util.ImageLoader;
import com.lanberio.widget.ValsafenNativeViewNew;
import com.lanberio.widget.JYScrollView;
import com.lanberio.widget.JYVideoView;

import java.util.ArrayList;

public class BasePlayerView extends RelativeLayout implements PlayerViewListener {

    /**
     * Static, so it applies to every instance: when false the two-argument constructor skips
     * inflating the layout and the view fields stay null.
     */
    public static boolean loadsource = true;

    public Context mContext;
    public JYScrollView jyScrollView;
    public ValsafenNativeViewNew mValsafenNativeViewNew;
    public RelativeLayout mRootlayout;
    public ValsafenNativeViewCallback.DrawViewCallback drawViewCallback;
    public ValsafenNativeViewCallback.PPTPageCallback pptPageCallback;

    private ProgressBar load;
    /**
     * Volatile because the loader callbacks and the posted runnable write it and line drawing
     * reads it; it is cleared on each new slide load, on failure and in destory.
     */
    private volatile boolean pptLoadSuccess;

    /**
     * Only calls super: mContext stays null, no layout is inflated and no loader callback is
     * registered.
     */
    public BasePlayerView(Context context) {
        super(context);
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if(loadsource)
            initView();
        ImageLoader.getinstance().setImageShowSuccessCallback(new ImageLoader.ImageLoadCallback() {
            @Override
            public void success() {
                load.setVisibility(GONE);
                if (pptPageCallback==null){
                    return;
                }
                mRootlayout.setBackgroundColor(Color.BLACK);
                // Scrolling and redraw are posted to the PPT view, so they run on the UI thread
                // after this callback returns; pptLoadSuccess becomes true only when a PPT draw
                // view exists.
                pptPageCallback.getPPTView().post(new Runnable() {
                    @Override
                    public void run() {
                        pptScrollpostion();
                        if (pptPageCallback!=null){
                            if (pptPageCallback.getmPPTDrawView() != null) {
                                pptPageCallback.getmPPTDrawView().startRedraw();
                                pptLoadSuccess = true;
                            }
                        }
                    }
                });
            }

            @Override
            public void fail() {
                pptLoadSuccess = false;
                load.setVisibility(GONE);
                if (pptPageCallback.getmPPTDrawView() != null){
                    pptPageCallback.getmPPTDrawView().setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Last position given to pptScroll, kept so that a finished image load can scroll to it again.
     */
    private double scrollpostion = 0;

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.dbsdk_player, this);
        jyScrollView = findViewById(R.id.scrollView);
        mRootlayout = findViewById(R.id.rl_live_root);
        mValsafenNativeViewNew = findViewById(R.id.drawView);
        load = findViewById(R.id.progress_bar);
        // Both callback fields point at the same native drawing view.
        drawViewCallback = mValsafenNativeViewNew;
        pptPageCallback = mValsafenNativeViewNew;
        jyScrollView.setFocusable(false);
    }

    public void setPlayerBackground(int resId) {
        if (mRootlayout != null) {
            mRootlayout.setBackgroundResource(resId);
        }
    }

    /**
     * @Description 获取绘画DrawViewCallback触发回调
     */
    public ValsafenNativeViewCallback.DrawViewCallback getValsafenDrawView() {
        return drawViewCallback;
    }

    public ValsafenNativeViewCallback.PPTPageCallback getValsafenPPTView() {
        return pptPageCallback;
    }

    public void setBitmap(Bitmap bitmap) {
        pptPageCallback.setImageBitmap(bitmap);
    }

    public Paint getWatermarkPaint() {
        if (drawViewCallback != null){
            return drawViewCallback.getWatermarkPaint();
        }
        return null;
    }

    public void setWatermarkPaint(Paint paint) {
        if (drawViewCallback != null){
            drawViewCallback.setWatermarkPaint(paint);
        }
    }

    public void setPlayer(BasePlayer player) {

    }

    private boolean isInitPPt = false;//本次ppt信令是否已加载过ppt

    /**
     * ppt文档
     *
     * @param url
     * @param page
     */
    @Override
    public void refreshPPT(String url, int page, boolean isinitppt) {
        // Cleared first so that lines arriving while the image loads reach the PPT draw view with
        // false.
        pptLoadSuccess = false;
        isInitPPt = isinitppt;
        load.setVisibility(VISIBLE);
        if (pptPageCallback.getmPPTDrawView() != null) {
            pptPageCallback.getmPPTDrawView().setVisibility(VISIBLE);
        }
        // The slide URL is the base plus "/slide-<page>.jpg": base "docs/a" with page 3 gives
        // "docs/a/slide-3.jpg"; the scroll is then reset to the top.
        ImageLoader.getinstance().setImageAndUrl(pptPageCallback.getPPTView(), url + "/" + "slide-" + page + ".jpg").load();
        pptScroll(0);
    }

    /**
     * ppt文档
     * 滚动ppt，跳转ppt后需要滚动
     *
     * @param scrollpostion
     */
    @Override
    public void pptScroll(double scrollpostion) {
        this.scrollpostion = scrollpostion;
        pptScrollpostion();
    }

    /**
     * ppt文档
     * 绘画ppt
     *
     * @param points
     * @param color
     */
    @Override
    public void presentationDrawLine(ArrayList points, int color) {
        // When isInitPPt is false, lines go to the general drawing callback; when true, they go to
        // the PPT draw view together with whether the slide image loaded, and are dropped if that
        // view is absent.
        if (!isInitPPt) {
            drawViewCallback.drawLine(points, color);
        } else {
            if (pptPageCallback.getmPPTDrawView() != null) {
                pptPageCallback.getmPPTDrawView().drawLine(points, color, pptLoadSuccess);
            }
        }
    }

    /**
     * 文字绘画
     *
     * @param mDrawTextBean
     */
    @Override
    public void presentationDrawText(DrawTextBean mDrawTextBean) {
        drawViewCallback.drawText(mDrawTextBean);
    }

    /**
     * ppt擦除
     */
    @Override
    public void presentationClean() {
        drawViewCallback.drawclean();
    }

    private void pptScrollpostion() {
        // Scales the position from a width of 640 to the scroll view's measured width: position
        // 320 on a 1080-pixel-wide view scrolls to 320*1080/640 = 540. Before layout the measured
        // width is 0, so the scroll goes to 0.
        jyScrollView.scrollTo(0, (int) (scrollpostion * jyScrollView.getMeasuredWidth() / 640.0));
    }

    @Override
    public SurfaceView getDbSurfaceview() {
        return null;
    }

    /**
     * 加载占位图
     */
    @Override
    public void setBeforePpt(int session, int page) {
        // Returns early once destory has cleared the callback.
        if (pptPageCallback == null) {
            return;
        }
        ImageLoader.getinstance().setImageAndUrl(pptPageCallback.getPPTView(), session, page).loadPlaceHolderImage();
    }

    @Deprecated
    public void setVideoView(JYVideoView videoView, JYVideoView presentView) {

    }

    /**
     * Resets load state and scroll, lets the native view release itself before the reference is
     * dropped, and passes null to the loader's success callback; afterwards both callback fields
     * are null.
     */
    public void destory() {
        setPlayer(null);
        pptLoadSuccess = false;
        scrollpostion = 0;
        if (mValsafenNativeViewNew != null) {
            mValsafenNativeViewNew.onDestory();
            mValsafenNativeViewNew = null;
        }
        if (drawViewCallback != null) {
            drawViewCallback = null;
        }
        if (pptPageCallback != null) {
            pptPageCallback = null;
        }
        ImageLoader.getinstance().setImageShowSuccessCallback(null);
    }

}
