/* Stand-in for ExoPlayer (moved under com.valsafen.android.exoplayer2), which no registry serves: the members that the offline player calls, playing through android.media.MediaPlayer. */
package com.valsafen.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.Surface;

import com.valsafen.android.exoplayer2.source.ExtractorMediaSource;
import com.valsafen.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One media file: prepared, then played while playWhenReady is set; events go to the listeners. */
public class SimpleExoPlayer implements Player {
    private final Context context;
    private final MediaPlayer player = new MediaPlayer();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private boolean prepared;
    private boolean released;
    private long pendingSeek = -1;
    private float speed = 1f;
    private ExoPlaybackException error;

    SimpleExoPlayer(Context context) {
        this.context = context;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            for (EventListener listener : listeners) {
                listener.onTimelineChanged(new Timeline(mp.getDuration()), null, TIMELINE_CHANGE_REASON_PREPARED);
            }
            if (pendingSeek >= 0) {
                seekTo(pendingSeek);
            }
            apply();
        });
        player.setOnSeekCompleteListener(mp -> {
            for (EventListener listener : listeners) listener.onSeekProcessed();
        });
        player.setOnCompletionListener(mp -> {
            // Only the end reaches onPlayerStateChanged here, so STATE_READY never arrives, while
            // ExoPlayer also reports its buffering and ready states.
            for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, STATE_ENDED);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail(new IOException("media error " + what + "/" + extra));
            return true;
        });
    }

    private void fail(IOException cause) {
        error = new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, cause);
        for (EventListener listener : listeners) listener.onPlayerError(error);
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        try {
            player.setDataSource(context, ((ExtractorMediaSource) source).uri);
            player.prepareAsync();
        } catch (IOException e) {
            fail(e);
        }
    }

    public void setVideoSurface(Surface surface) {
        if (!released) player.setSurface(surface);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        apply();
    }

    private void apply() {
        if (prepared && playWhenReady && !player.isPlaying()) {
            player.start();
            setPlaybackParameters(new PlaybackParameters(speed, 1f));
        } else if (prepared && !playWhenReady && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /**
     * The window index is ignored, unlike ExoPlayer, which seeks within the given window.
     */
    public void seekTo(int windowIndex, long positionMs) {
        seekTo(positionMs);
    }

    public void seekTo(long positionMs) {
        pendingSeek = prepared ? -1 : positionMs;
        if (prepared) {
            player.seekTo((int) positionMs);
        }
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : Math.max(pendingSeek, 0);
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    /**
     * The error is kept until the player is gone, while ExoPlayer returns null here once the
     * player leaves its idle state after a new prepare.
     */
    public ExoPlaybackException getPlaybackError() {
        return error;
    }

    /**
     * Pitch is ignored, and speed reaches MediaPlayer only while playing on API 23 or later, while
     * ExoPlayer applies both.
     */
    public void setPlaybackParameters(PlaybackParameters parameters) {
        speed = parameters.speed;
        if (prepared && player.isPlaying() && Build.VERSION.SDK_INT >= 23) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    public void stop(boolean reset) {
        if (prepared) {
            player.stop();
            prepared = false;
        }
        if (reset) {
            player.reset();
        }
    }

    public void release() {
        prepared = false;
        released = true;
        player.release();
    }
}
