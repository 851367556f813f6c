/*
 * Stacks two full-size layers in a FrameLayout, a PPT page layer and a drawing layer on top of it,
 * and implements both callback interfaces by forwarding each call. Watermark, line, text, clean
 * and draw-object calls go to the drawing layer; image calls go to the page layer. Page-change and
 * finish events go to both layers, page layer first, so the two stay on the same slide.
 */
package com.lanberio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.valsafen.dbysdk.R;
import com.lanberio.bean.DrawObj;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.callback.ClientCallback;
import com.lanberio.callback.ValsafenNativeViewCallback;
import com.lanberio.widget.PPTDraw.PPTDrawView;
import com.lanberio.widget.PPTDraw.PPTPageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多贝的native视图，叠加PPT页面层和画笔层。
 *
 */
public class ValsafenNativeViewNew extends FrameLayout implements ValsafenNativeViewCallback.DrawViewCallback, ValsafenNativeViewCallback.PPTPageCallback {
  private Context context;
  /**
   * Both layers are public fields, so callers can reach them directly as well as through the
   * getters.
   */
  public PPTDrawView mPPTDrawView;
  public PPTPageView mPPTPageView;

  public ValsafenNativeViewNew(Context context) {
    this(context, null);
  }

  public ValsafenNativeViewNew(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ValsafenNativeViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init();
  }

    /**
     * FrameLayout draws children in the order they are added, so adding the page layer first keeps
     * it underneath.
     */
    private void init() {
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPPTPageView = new PPTPageView(context);
        mPPTPageView.setLayoutParams(para);
        addView(mPPTPageView, para);
        mPPTDrawView = new PPTDrawView(context);
        mPPTDrawView.setLayoutParams(para);
        //添加画笔层到PPT页面之上
        mPPTDrawView.setId(R.id.ppt_drawline_view);
        addView(mPPTDrawView, para);
    }

    @Override
    public PPTPageView getPPTView() {
        return mPPTPageView;
    }

    @Override
    public Paint getWatermarkPaint() {
        return mPPTDrawView.getWatermarkPaint();
    }

    @Override
    public void setWatermarkPaint(Paint paint) {
        mPPTDrawView.setWatermarkPaint(paint);
    }

    @Override
    public void setWatermarkContent(String content, int diffTime) {
        mPPTDrawView.setWatermarkContent(content, diffTime);
    }

    @Override
    public PPTDrawView getmPPTDrawView() {
        return mPPTDrawView;
    }
  //回看传入PPT相关
    @Override
    public void initPlayer(String roomId, String nickname, String appId, String ppturl) {
        mPPTPageView.initPlayer(roomId, nickname, appId, ppturl);
    }

    @Override
    public void pptChanged(int slideNum, String filePath) {
        mPPTPageView.pptChanged(slideNum, filePath);
        mPPTDrawView.pptChanged(slideNum, filePath);
    }

    @Override
    public void playFinish(String path) {
        mPPTPageView.playFinish(path);
        mPPTDrawView.playFinish(path);
    }

    @Override
    public void drawLine(ArrayList<DrawPointBean> drawPointBeans, int color) {
        mPPTDrawView.drawLine(drawPointBeans, color);
    }

    @Override
    public void slideChange(int page, String slideUrl){
        mPPTPageView.slideChange(page,slideUrl);
        mPPTDrawView.slideChange(page,slideUrl);
    }

    @Override
    public void drawText(DrawTextBean bean) {
        mPPTDrawView.drawText(bean);
    }

    @Override
    public void drawclean() {
        mPPTDrawView.drawclean();
    }

    @Override
    public void onDestory() {
        // The drawing layer releases itself through its own onDestory, while the page layer is
        // only dropped. After this, getPPTView returns null and the page-layer forwarding methods
        // have nothing to call, so this must be the last call made on the view.
        if (mPPTDrawView != null) {
            mPPTDrawView.onDestory();
        }

        if (mPPTPageView != null) {
            mPPTPageView = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 视图移入别的容器（如全屏）会先脱离窗口；各层由播放器销毁时的 onDestory 释放
    }

    @Override
    public void setImageURI(Uri originuri) {
        mPPTPageView.setImageURI(originuri);
    }

    @Override
    public void setInitImageURI(String initimageuri) {
        mPPTPageView.setInitImageURI(initimageuri);
    }

    @Override
    public void setImageBitmap(Bitmap newbitmap){
        mPPTPageView.setImageBitmap(newbitmap);
    }

    @Override
    public void draw(List<DrawObj> objs){
        mPPTDrawView.draw(objs);
    }

    /**
     * Not part of the callback interfaces; LivePlayerView.setPlayer uses it to pass its LivePlayer
     * to the drawing layer.
     */
    public void setClientCallback(ClientCallback client) {
        mPPTDrawView.setClientCallback(client);
    }

    @Override
    public void canClientDraw(boolean canDraw) {
        mPPTDrawView.canClientDraw(canDraw);
    }
}
