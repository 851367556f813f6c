/*
 * Forwards the MediaPlayerListener calls to a player chosen by url: Mp4MediaPlayer when the url
 * contains .mp4, AmrMediaPlayer otherwise. Each create call makes a new player that replaces the
 * current one. A video container set before any player exists is kept and handed to each new
 * player. With no player yet, the controls do nothing, isPlaying is false and the position is 0.
 */
package com.lanberio.widget.offplayer_base;

import android.content.Context;
import android.widget.FrameLayout;

import com.lanberio.callback.MediaPlayerListener;
import com.lanberio.widget.offplayer_base.mediaplayer.AmrMediaPlayer;
import com.lanberio.widget.offplayer_base.mediaplayer.Mp4MediaPlayer;

/**
 * 离线回放的播放器：按文件类型创建 mp4（视频）或 amr/m4a（音频）播放器，并把调用转给它。
 */
public class MediaPlayerProxy implements MediaPlayerListener {
    private MediaPlayerListener player;
    private FrameLayout videoContainer;

    private MediaPlayerListener playerFor(String url) {
        // Matches .mp4 anywhere in the url, so a path such as a.mp4.amr still picks the mp4
        // player.
        player = url.contains(".mp4") ? new Mp4MediaPlayer() : new AmrMediaPlayer();
        if (videoContainer != null) {
            // The container is handed over before the create call, so the new player has it when
            // it builds.
            player.setVideoVideoContainer(videoContainer);
        }
        return player;
    }

    @Override
    public void createMediaPlayer(Context context, String url, OfflinePlayerBase offlinePlayerBase, int type) throws Exception {
        playerFor(url).createMediaPlayer(context, url, offlinePlayerBase, type);
    }

    @Override
    public void createMediaPlayerByType(Context context, String url, OfflinePlayerBase offlinePlayerBase) {
        playerFor(url).createMediaPlayerByType(context, url, offlinePlayerBase);
    }

    @Override
    public void setVideoVideoContainer(FrameLayout videoContainer) {
        this.videoContainer = videoContainer;
        // Also passes the container to a player that already exists.
        if (player != null) {
            player.setVideoVideoContainer(videoContainer);
        }
    }

    @Override
    public void start() {
        if (player != null) player.start();
    }

    @Override
    public void pause() {
        if (player != null) player.pause();
    }

    @Override
    public void stop() {
        if (player != null) player.stop();
    }

    @Override
    public void reset() {
        if (player != null) player.reset();
    }

    @Override
    public void release() {
        if (player != null) player.release();
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void seek(long pos) {
        if (player != null) player.seek(pos);
    }

    @Override
    public long getCurrentPosition() {
        // 0 while no player exists.
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        if (player != null) player.setPlaybackSpeed(speed);
    }

    @Override
    public void setVolume(float left, float right) {
        if (player != null) player.setVolume(left, right);
    }
}
