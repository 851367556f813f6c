/*
 * Stand-in for the customer-service SDK's audio player (a device's media engine): plays one file through
 * android.media.MediaPlayer, from the given position in ms, and reports to its listener.
 */
package com.qiyukf.nimlib.sdk.media.player;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioPlayer {
    private final Context context;
    private String path;
    private OnPlayListener listener;
    private MediaPlayer mediaPlayer;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    /**
     * The listener's onPlaying is never called in this stub. The SDK's player uses it to report
     * the current position periodically during playback.
     */
    public void start(final int position) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.seekTo(position);
            mp.start();
            if (listener != null) listener.onPrepared();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            release();
            if (listener != null) listener.onCompletion();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            release();
            if (listener != null) listener.onError("media error " + what);
            return true;
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            if (listener != null) listener.onError(String.valueOf(e));
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public void stop() {
        if (mediaPlayer != null) {
            release();
            if (listener != null) listener.onInterrupt();
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null) mediaPlayer.seekTo(position);
    }

    private void release() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
    }
}
