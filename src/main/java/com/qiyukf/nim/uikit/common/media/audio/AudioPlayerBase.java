/*
 * Plays one voice-message AudioRecord at a time through an AudioPlayer and tells registered
 * AudioPlayCallback listeners when playback starts and ends. play(record, ...) stops any active
 * playback, builds a fresh AudioPlayer and posts playRunnable on handler after the given delay.
 * The state goes from PLAY_NONE to PLAY_STARTING in the private play, to PLAY_PLAYING in
 * PlayListener.onPrepared, and back to PLAY_NONE in releasePlayer. PlayListener ignores callbacks
 * from any player that is no longer current. Completion, interruption and error all release the
 * player and announce the end, and natural completion also plays a short end tone.
 */
package com.qiyukf.nim.uikit.common.media.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.qiyukf.basesdk.log.Logger;
import com.qiyukf.nimlib.sdk.media.player.AudioPlayer;
import com.qiyukf.nimlib.sdk.media.player.OnPlayListener;
import com.qiyukf.unicorn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：专用于语音消息的播放功能模块。
 */
public abstract class AudioPlayerBase<T> {

    /**
     * isActive counts PLAY_STARTING and PLAY_PLAYING as active and PLAY_NONE as idle.
     */
    private final static int PLAY_NONE = 0;
    private final static int PLAY_STARTING = 1;
    private final static int PLAY_PLAYING = 2;

    public Context context;
    public boolean enabled = true;

    /**
     * Set by play only when autoEnd is true, and reset restarts playback here.
     */
    private int resumePosition;
    /**
     * start(int) writes this and seekPending when it restarts a playing player; onPrepared clears
     * the flag and seeks to this position.
     */
    public long savedPosition;
    private int startPosition;
    public final List<AudioPlayCallback> listeners = new ArrayList<AudioPlayCallback>();
    public boolean seekPending = false;

    public AudioPlayer player;
    private int state;
    private MediaPlayer endTonePlayer = null;
    private boolean endTipEnabled = false;

    /**
     * The Handler binds to the constructing thread's Looper, so the object must be built on a
     * thread that has one, and playRunnable runs on that thread.
     */
    public Handler handler = new Handler();
    private PlayListener playListener = null;
    public AudioRecord currentRecord;

    public interface AudioPlayCallback {

        void onPlayStart(AudioRecord record);

        void onPlayEnd(AudioRecord record);
    }

    /**
     * Runs after play's delay; the null check covers a player that was released before the delay
     * ran out.
     */
    public Runnable playRunnable = new Runnable() {
        @Override
        public final void run() {
            if (player == null) {
                Logger.log("AudioRecorder", "playRunnable run when currentAudioPlayer == null");
                return;
            }

            player.start(startPosition);
        }
    };

    public AudioPlayerBase(Context context) {
        this.context = context;
        endTipEnabled = true;
    }

    /**
     * Returns false for an empty path, or when this same record was already active: that record is
     * stopped and not restarted, so a second call on it toggles playback off. Example: play(a)
     * then play(a) stops a and returns false, while play(b) with a active stops a and starts b.
     */
    public final boolean play(AudioRecord record, int startPosition, boolean autoEnd, long delay) {
        String path = record.getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (isActive()) {
            stop();
            if (currentRecord.isSame(record)) {
                return false;
            }
        }
        play(path, record, delay, startPosition, autoEnd);
        return true;
    }

    /**
     * Only a player that reports isPlaying is restarted at the given position; otherwise
     * startPosition is set back to resumePosition and nothing is called on the player.
     */
    private void start(int position) {
        // 如果已经在播放, seek
        if (player.isPlaying()) {
            savedPosition = player.getCurrentPosition();
            seekPending = true;
            startPosition = position;
            player.start(position);
            return;
        }
        startPosition = resumePosition;
    }

    public final boolean rewind() {
        if (!isActive()) {
            return false;
        }

        // A start position of 0 is already the beginning, so there is nothing to rewind.
        if (startPosition == 0) {
            return false;
        }

        start(0);
        return true;
    }

    public void stop() {
        // On this branch only player.stop() runs; releasePlayer and notifyPlayEnd are not called
        // here.
        if (state == PLAY_PLAYING) {
            player.stop();
        } else if (state == PLAY_STARTING) {
            handler.removeCallbacks(playRunnable);
            releasePlayer();
            notifyPlayEnd(currentRecord);
        }
    }

    public final boolean reset() {
        if (!isActive()) {
            return false;
        }

        // No move when playback already starts at resumePosition.
        if (resumePosition == startPosition) {
            return false;
        }
        start(resumePosition);
        return true;
    }

    /**
     * *************************** 内部操作封装 ****************************
     */

    private void play(String path, final AudioRecord record, long delay, int startPos,
                      boolean autoEnd) {
        // Example: play(record, 0, true, 500) sets resumePosition and startPosition to 0, posts
        // playRunnable for 500 ms later, sets PLAY_STARTING and calls onPlayStart before any audio
        // is heard.
        state = PLAY_NONE;
        currentRecord = record;
        player = new AudioPlayer(context);
        player.setDataSource(path);

        // PlayListener
        attachPlayListener(currentRecord);

        if (autoEnd) {
            resumePosition = startPos;
        }

        startPosition = startPos;
        // 延迟开始播放
        handler.postDelayed(playRunnable, delay);

        state = PLAY_STARTING;
        notifyPlayStart();
    }

    public void attachPlayListener(AudioRecord record) {
        // Each new player gets its own PlayListener that holds that player, which is the value
        // isCurrent compares.
        playListener = new PlayListener(player, record);
        player.setOnPlayListener(playListener);
    }

    private void notifyPlayStart() {
        AudioRecord record = currentRecord;
        synchronized (listeners) {
            for (AudioPlayCallback listener : listeners) {
                listener.onPlayStart(record);
            }
        }
    }

    public class PlayListener implements OnPlayListener {
        public AudioPlayer player;
        public AudioRecord record;

        public PlayListener(AudioPlayer player, AudioRecord record) {
            this.player = player;
            this.record = record;
        }

        public final boolean isCurrent() {

            // A replaced or released player no longer matches the outer field, so its late
            // callbacks are dropped.
            return AudioPlayerBase.this.player == player;
        }

        @Override
        public void onPlaying(long curPosition) {
            if (!isCurrent()) {
                return;
            }
            notifyPlaying();
        }

        @Override
        public void onPrepared() {
            if (!isCurrent()) {
                return;
            }

            state = PLAY_PLAYING;

            if (seekPending) {
                seekPending = false;
                player.seekTo((int) savedPosition);
            }
        }

        @Override
        public void onCompletion() {
            if (!isCurrent()) {
                return;
            }

            // The player is released before the end is announced, so listeners that call isActive
            // see the idle state.
            releasePlayer();
            notifyPlayEnd(currentRecord);
            playEndTone();
        }

        @Override
        public void onInterrupt() {
            if (!isCurrent()) {
                return;
            }
            releasePlayer();
            notifyPlayEnd(currentRecord);
        }

        @Override
        public void onError(String error) {
            if (!isCurrent()) {
                return;
            }
            releasePlayer();
            notifyPlayEnd(currentRecord);
        }
    }

    /**
     * Needs a non-null player. The listener is detached so later callbacks from this player do not
     * arrive.
     */
    public final void releasePlayer() {
        player.setOnPlayListener(null);
        player = null;
        state = PLAY_NONE;
    }

    public final void notifyPlayEnd(AudioRecord record) {
        // The list is iterated directly under the lock, so a callback that adds or removes a
        // listener would throw ConcurrentModificationException.
        synchronized (listeners) {
            for (AudioPlayCallback listener : listeners) {
                listener.onPlayEnd(record);
            }
        }
    }

    public final void notifyPlaying() {
        synchronized (listeners) {
            for (AudioPlayCallback listener : listeners) {

            }
        }
    }

    public final boolean isActive() {
        return player != null && (state == PLAY_PLAYING || state == PLAY_STARTING);
    }

    /**
     * Returns startPosition, the last position that play or start(int) set, not a live reading
     * from the player.
     */
    public final int getCurrentPosition() {
        return startPosition;
    }

    public final void playEndTone() {
        if (endTipEnabled) {
            // Builds a new MediaPlayer for each tone; create returns null when the resource cannot
            // be prepared, and then no tone plays.
            endTonePlayer = MediaPlayer.create(context, R.raw.ysf_audio_end_tip);
            if (endTonePlayer == null) {
                return;
            }
            endTonePlayer.setLooping(false);
            endTonePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            endTonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The tone player releases itself when it finishes and clears the field.
                    mp.release();
                    endTonePlayer = null;
                }
            });

            endTonePlayer.start();
        }
    }

    public final void addListener(AudioPlayCallback listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public final void removeListener(AudioPlayCallback listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
