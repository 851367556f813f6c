/*
 * Player view for recorded playback that manages two SeekBars on a 0..500 scale and keeps them in
 * step. setSeekProgress and playFinish write to both bars, and setPlayer supplies the
 * PlaybackPlayer that receives their drag events.
 */
package com.lanberio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.lanberio.player.PlaybackPlayer;
import com.lanberio.player.base.BasePlayer;
import com.lanberio.player.base.BasePlayerView;

public class PlaybackPlayerView extends BasePlayerView {

    public PlaybackPlayer mPlaybackPlayer;

    public PlaybackPlayerView(Context context) {
        this(context, null);
    }

    public PlaybackPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPlayer(BasePlayer player) {
        // Any player that is not a PlaybackPlayer throws ClassCastException here.
        this.mPlaybackPlayer = (PlaybackPlayer) player;
    }


    public void setisOpenVideo(boolean isopen) {
        this.isopenvideo = isopen;
    }

    public boolean speed = false;

    private SeekBar mSeekBar;
    private SeekBar mLanSeekBar;


    private boolean isopenvideo = true;


    /**
     * Clears the slide bitmap through the inherited pptPageCallback, if one is set.
     */
    public void setNoPPt(){
        if(pptPageCallback!=null)
            pptPageCallback.getPPTView().setImageBitmap(null);//清空ppt位图
    }

    /**
     * 播放结束，清除画笔并重置进度条
     */
    public void playFinish() {
        if (drawViewCallback != null)
            drawViewCallback.drawclean();
        if (mSeekBar != null)
            mSeekBar.setProgress(0);
        if (mLanSeekBar != null)
            mLanSeekBar.setProgress(0);
    }

    /**
     * 进度条最大值设为 500
     */
    public void setOutSeekbar(SeekBar seekBar) {
        // The bar must be non-null. Its max is set to 500 in any case, but the listener is
        // attached only if setPlayer ran first, so call order matters. setLanSeekBar follows the
        // same rules for the second bar.
        mSeekBar = seekBar;
        mSeekBar.setMax(500);
        if (mPlaybackPlayer == null) return;
        mSeekBar.setOnSeekBarChangeListener(mPlaybackPlayer);
    }
    public void setLanSeekBar(SeekBar seekBar) {
        mLanSeekBar = seekBar;
        mLanSeekBar.setMax(500);
        if (mPlaybackPlayer == null) return;
        mLanSeekBar.setOnSeekBarChangeListener(mPlaybackPlayer);
    }


    /**
     * Either bar may be unset. The value is expected on the 0..500 scale that both setters apply.
     */
    public void setSeekProgress(final int progress) {
        if (mSeekBar != null)
            mSeekBar.setProgress(progress);
        if (mLanSeekBar != null)
            mLanSeekBar.setProgress(progress);
    }
}
