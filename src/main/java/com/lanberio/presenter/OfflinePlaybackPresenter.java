/*
 * Connects offline playback to its views: drawing, slide and finish events are forwarded to one
 * native draw view, which also serves as the slide page. Up to two seek bars mirror the playback
 * position, and user drags on them are reported to the player, which acts as their change
 * listener. A scroll view holding the slide is scrolled by playback offsets. The seek bars must be
 * set after construction to be updated, and destroy detaches them before telling the draw view to
 * release itself.
 */
package com.lanberio.presenter;

import android.graphics.Color;
import android.widget.SeekBar;

import com.lanberio.bean.DrawObj;
import com.lanberio.bean.DrawPointBean;
import com.lanberio.bean.DrawTextBean;
import com.lanberio.callback.ValsafenNativeViewCallback;
import com.lanberio.util.ImageLoader;
import com.lanberio.widget.ValsafenNativeViewNew;
import com.lanberio.widget.JYScrollView;
import com.lanberio.widget.offplayer_base.OfflinePlayerBase;

import java.util.ArrayList;
import java.util.List;

public class OfflinePlaybackPresenter {
    private OfflinePlayerBase player;
    private SeekBar mOutSeekbar;
    private SeekBar mOutLanSeekbar;
    private JYScrollView mJYScrollView;
    private ValsafenNativeViewCallback.PPTPageCallback pptPageCallback;
    private ValsafenNativeViewCallback.DrawViewCallback drawViewCallback;

    /**
     * The same view object is stored as both the draw callback and the slide page callback, so
     * both fields point to one instance.
     */
    public OfflinePlaybackPresenter(OfflinePlayerBase player, ValsafenNativeViewNew drawViewCallback, JYScrollView scrollView) {
        this.player = player;
        this.drawViewCallback = drawViewCallback;
        this.pptPageCallback = drawViewCallback;
        this.mJYScrollView=scrollView;
        scrollView.setFocusable(false);
    }

    public void destroy() {
        if (mOutSeekbar != null) {
            mOutSeekbar.setOnSeekBarChangeListener(null);
            mOutSeekbar = null;
        }
        if (mOutLanSeekbar != null) {
            mOutLanSeekbar.setOnSeekBarChangeListener(null);
            mOutLanSeekbar = null;
        }
        if (player != null) {
            player = null;
        }
        // No null check is done here, so destroy relies on the draw view passed at construction.
        drawViewCallback.onDestory();
    }


    public void setPlayerBackground(int resourceId) {

    }

    /* 获取画笔 */
    public ValsafenNativeViewCallback.DrawViewCallback getValsafenDrawView() {
        return drawViewCallback;
    }


    /**
     * ppt滚动到
     * (offset is given relative to a width of 640)
     */
    public void pptScroll(int slide) {
        if(mJYScrollView==null){
            return;
        }else {
            // The offset is scaled from a 640 reference width to the measured width: with width
            // 1280 and slide 320, 1280*320/640 scrolls to y=640. Multiplying before dividing keeps
            // integer precision.
            mJYScrollView.scrollTo(0,mJYScrollView.getMeasuredWidth()* slide/640);
        }
    }

    /**
     * 设置默认ppt画面
     */
    public void setBeforePpt(int resourcesId) {
        if (null != pptPageCallback) {
            pptPageCallback.getPPTView().setBackgroundResource(resourcesId);
        }
    }




    /**
     * 当前时间
     */
    public void currentTime(int current) {
        if (mOutSeekbar != null) {
            mOutSeekbar.setProgress(current);
        }
        if (mOutLanSeekbar != null) {
            mOutLanSeekbar.setProgress(current);
        }
    }

    public void refreshPPt(boolean slideChanged, String path) {
        if (slideChanged) {
            // Annotations are cleared only on a real slide change, so reloading the same slide
            // keeps them.
            drawViewCallback.drawclean();
        }
        ImageLoader.getinstance().setImageAndUrl(pptPageCallback.getPPTView(), path).loadLocalImage();
    }



    public void setmOutSeekbar(SeekBar mOutSeekbar) {
        this.mOutSeekbar = mOutSeekbar;
        // Progress uses a 0..500 scale, and SeekBar clamps larger values to 500.
        mOutSeekbar.setMax(500);
        // If this runs after destroy, player is null and the listener is cleared.
        mOutSeekbar.setOnSeekBarChangeListener(player);
    }

    public void setmOutLanSeekbar(SeekBar mOutLanSeekbar) {
        this.mOutLanSeekbar = mOutLanSeekbar;
        mOutLanSeekbar.setMax(500);
        mOutLanSeekbar.setOnSeekBarChangeListener(player);
    }

    public void pptChanged(int slide, String url) {
        drawViewCallback.pptChanged(slide, url);
    }
    public void drawLine(ArrayList<DrawPointBean> valsafenDrawViewMessage) {
        // Lines forwarded here are always drawn in red.
        drawViewCallback.drawLine(valsafenDrawViewMessage, Color.RED);
    }
    public void draw(List<DrawObj> valsafenDrawViewMessage) {
        drawViewCallback.draw(valsafenDrawViewMessage);
    }
    public void drawText(DrawTextBean valsafenDrawViewMessage) {
        drawViewCallback.drawText(valsafenDrawViewMessage);
    }
    public void drawclean() {
        drawViewCallback.drawclean();
    }
    public void slideChange(int slide, String changeUrl) {
        drawViewCallback.slideChange(slide, changeUrl);
    }
    public void playFinish(String finishPlayTip) {
        drawViewCallback.playFinish(finishPlayTip);
    }
    public SeekBar getmOutSeekbar() {
        return mOutSeekbar;
    }
    /**
     * Does the same as currentTime: each attached seek bar gets the same progress value.
     */
    public void setSeekProgress(int current) {
        if (mOutSeekbar != null) {
            mOutSeekbar.setProgress(current);
        }
        if (mOutLanSeekbar != null) {
            mOutLanSeekbar.setProgress(current);
        }
    }
}
