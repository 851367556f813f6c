/*
 * Hosts one full-size SurfaceView and routes its surface to a SimpleExoPlayer. The surface may
 * appear before or after setPlayer: setPlayer attaches it at once when it is valid, otherwise
 * surfaceCreated does so later. surfaceDestroyed detaches it so the player stops drawing to a
 * surface that is gone.
 */
package com.lanberio.widget.offplayer_base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.valsafen.android.exoplayer2.SimpleExoPlayer;

/**
 * 离线视频的显示容器：播放器的画面输出到其中的 SurfaceView。
 */
public class PlayerView extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private SimpleExoPlayer player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        // The callback is registered before the view is added, so surfaceCreated is not missed.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        Surface surface = surfaceView.getHolder().getSurface();
        // A holder's surface can exist before it is created and valid; only a valid one is
        // attached here.
        if (player != null && surface != null && surface.isValid()) {
            player.setVideoSurface(surface);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) player.setVideoSurface(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the video output when the surface goes away; surfaceCreated attaches the new one.
        if (player != null) player.setVideoSurface(null);
    }
}
