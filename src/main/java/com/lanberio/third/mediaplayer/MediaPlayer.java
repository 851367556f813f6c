/*
 * Wraps android.media.MediaPlayer, keeping a playback speed across starts and seeking in
 * microseconds. Listeners are adapted so callbacks receive this wrapper instead of the platform
 * player. The speed is stored and applied on each start, or at once while playing.
 */
package com.lanberio.third.mediaplayer;

import android.content.Context;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;

/**
 * 可变速的音频播放器（离线回放的 amr/m4a），基于 android.media.MediaPlayer；seekTo 以微秒计。
 */
public class MediaPlayer {
    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private float speed = 1f;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        // A null listener clears the platform listener; otherwise the lambda hands this wrapper to
        // the caller's listener.
        player.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    /** Takes effect at once while playing, else at the next start. */
    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        // While not playing, the speed is only stored; start applies it.
        if (player.isPlaying()) {
            applySpeed();
        }
    }

    private void applySpeed() {
        // PlaybackParams exists from API 23; on older devices playback stays at normal speed.
        if (Build.VERSION.SDK_INT >= 23) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public void start() {
        player.start();
        // Applied after start, so every start uses the latest stored speed.
        applySpeed();
    }

    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        player.release();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** In milliseconds. */
    public long getCurrentPosition() {
        // The platform gives int milliseconds, widened to long.
        return player.getCurrentPosition();
    }

    public void seekTo(long microseconds) {
        // Microseconds to milliseconds, truncated: 2,500,000 becomes 2500 and 1999 becomes 1.
        player.seekTo((int) (microseconds / 1000));
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }
}
