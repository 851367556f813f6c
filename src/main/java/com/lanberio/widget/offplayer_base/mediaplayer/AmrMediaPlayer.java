/*
 * Plays an audio file through the MediaPlayer class from com.lanberio.third and reports
 * preparation, completion, seek and setup errors to an OfflinePlayerBase. createMediaPlayerByType
 * stores the context and the base, then builds the player and prepares it asynchronously. The
 * control methods do nothing until that player exists, and again after release sets it back to
 * null.
 */
package com.lanberio.widget.offplayer_base.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lanberio.callback.MediaPlayerListener;
import com.lanberio.third.mediaplayer.MediaPlayer;
import com.lanberio.type.PlaybackMessage;
import com.lanberio.widget.offplayer_base.OfflinePlayerBase;

import java.io.IOException;

public class AmrMediaPlayer implements MediaPlayerListener {
    private MediaPlayer amrMediaPlayer = null;
    private Context context;
    private OfflinePlayerBase offlinePlayerBase;

    @Override
    public void createMediaPlayer(Context context, String url, OfflinePlayerBase offlinePlayerBase, int type) {

    }

    /**
     * Builds the player at speed 1, points it at the URL and starts asynchronous preparation, so
     * playback can begin only after the base's prepared listener fires. An IOException from
     * setDataSource is logged and forwarded to the base as an error event, and amrMediaPlayer is
     * left non-null but unprepared.
     */
    private void createAmrMediaPlayer(String url) {

        // On API 26+ the m4a variant of the file is played instead
        if (Build.VERSION.SDK_INT >= 26) {
            // String.replace swaps every "amr" substring, not just the extension: "rec/a.amr"
            // becomes "rec/a.m4a", and a path segment that contains "amr" changes as well.
            url = url.replace("amr", "m4a");
        }
        amrMediaPlayer = new MediaPlayer();
        amrMediaPlayer.setPlaybackSpeed(1f);
        try {
            // Both context and offlinePlayerBase must already be assigned here, because the
            // listeners are read from the base; createMediaPlayerByType sets both before calling
            // this method.
            amrMediaPlayer.setDataSource(context, Uri.parse(url));
            amrMediaPlayer.setOnPreparedListener(offlinePlayerBase.onPreparedListener);
            amrMediaPlayer.setOnCompletionListener(offlinePlayerBase.onCompletetionListener);
            amrMediaPlayer.setOnSeekCompleteListener(offlinePlayerBase.onSeekCompleteListener);
            amrMediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
            offlinePlayerBase.handleEvent(e, PlaybackMessage.TYPE_EVENT_ERROR);
        }
    }

    @Override
    public void createMediaPlayerByType(Context context, @NonNull String url, OfflinePlayerBase offlinePlayerBase) {
        this.context = context;

        this.offlinePlayerBase = offlinePlayerBase;

        createAmrMediaPlayer(url);

    }

    @Override
    public long getCurrentPosition() {
        if (amrMediaPlayer != null) {
            return amrMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (amrMediaPlayer != null) {
            return amrMediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void pause() {
        if (amrMediaPlayer != null) {
            amrMediaPlayer.pause();
        }
    }

    @Override
    public void release() {
        if (amrMediaPlayer != null) {
            // Listeners are detached before stop so no callback reaches the base during teardown.
            // The reference is then dropped, so every later control call becomes a no-op.
            amrMediaPlayer.setOnPreparedListener(null);
            amrMediaPlayer.setOnCompletionListener(null);
            amrMediaPlayer.setOnSeekCompleteListener(null);
            amrMediaPlayer.stop();
            amrMediaPlayer.release();
            amrMediaPlayer = null;
        }
    }

    @Override
    public void reset() {
        if (amrMediaPlayer != null) {
            amrMediaPlayer.reset();
        }
    }

    @Override
    public void seek(long position) {
        if (amrMediaPlayer != null) {
            // The position is multiplied by 1000 before it is passed on, so seek(5) requests 5000.
            amrMediaPlayer.seekTo(position * 1000l);
        }
    }

    @Override
    public void setPlaybackSpeed(float speedRate) {
        if (amrMediaPlayer != null) {
            amrMediaPlayer.setPlaybackSpeed(speedRate);
        }
    }

    @Override
    public void setVideoVideoContainer(FrameLayout videoContainer) {

    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (amrMediaPlayer != null) {
            amrMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void start() {
        if (amrMediaPlayer != null) {
            amrMediaPlayer.start();
        }
    }

    @Override
    public void stop() {
        if (amrMediaPlayer != null) {
            amrMediaPlayer.pause();
        }
    }
}
