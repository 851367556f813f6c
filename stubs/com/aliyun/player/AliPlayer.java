/*
 * Stand-in for the Aliyun player (a native media engine, not served): it hands the work to
 * android.media.MediaPlayer. A UrlSource plays its URI; a VidSts plays the cloud video as the
 * URI vod://<region>/<vid>, which the device's media decoder opens (under Robolectric, the host's
 * ShadowMediaPlayer gives its media info).
 */
package com.aliyun.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

import java.io.IOException;

/**
 * Reports loading only around prepare, with onLoadingBegin before prepareAsync and onLoadingEnd
 * just ahead of onPrepared, and never calls onLoadingProgress, whereas the Aliyun SDK also reports
 * loading and its progress when it rebuffers during play.
 */
public class AliPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean autoPlay;
    private boolean prepared;
    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnLoadingStatusListener onLoadingStatusListener;

    AliPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (onLoadingStatusListener != null) {
                onLoadingStatusListener.onLoadingEnd();
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
            if (autoPlay) {
                mediaPlayer.start();
            }
        });
    }

    public void setDataSource(UrlSource source) {
        setDataSource(source.getUri());
    }

    public void setDataSource(VidSts source) {
        setDataSource("vod://" + source.getRegion() + "/" + source.getVid());
    }

    private void setDataSource(String uri) {
        mediaPlayer.reset();
        prepared = false;
        try {
            mediaPlayer.setDataSource(uri);
        } catch (IOException e) {
            throw new IllegalArgumentException(uri, e);
        }
    }

    public void prepare() {
        if (onLoadingStatusListener != null) {
            onLoadingStatusListener.onLoadingBegin();
        }
        mediaPlayer.prepareAsync();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void seekTo(long position) {
        mediaPlayer.seekTo((int) position);
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(mp -> listener.onCompletion());
    }

    public void setOnLoadingStatusListener(IPlayer.OnLoadingStatusListener listener) {
        onLoadingStatusListener = listener;
    }

    public void release() {
        mediaPlayer.release();
    }
}
