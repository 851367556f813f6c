/*
 * Plays an mp4 URL with an exoplayer2 SimpleExoPlayer and renders it into a PlayerView taken from
 * an OfflinePlayerBase. Either create method records the context, the base and the target view,
 * and returns early for URLs that are empty or lack ".mp4". Otherwise createMp4MediaPlayer builds
 * the player, attaches a listener that forwards prepare, seek, completion and error events to the
 * base, and prepares the source. The type field is INVALUE unless createMediaPlayer set it to 1 or
 * 2, and it decides autoplay, state reset and which base callbacks run. startAutoPlay, startWindow
 * and startPosition hold a resume point that is saved on errors and on release.
 */
package com.lanberio.widget.offplayer_base.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsafen.android.exoplayer2.C;
import com.valsafen.android.exoplayer2.ExoPlaybackException;
import com.valsafen.android.exoplayer2.ExoPlayerFactory;
import com.valsafen.android.exoplayer2.PlaybackParameters;
import com.valsafen.android.exoplayer2.Player;
import com.valsafen.android.exoplayer2.SimpleExoPlayer;
import com.valsafen.android.exoplayer2.Timeline;
import com.valsafen.android.exoplayer2.source.BehindLiveWindowException;
import com.valsafen.android.exoplayer2.source.ExtractorMediaSource;
import com.valsafen.android.exoplayer2.source.MediaSource;
import com.valsafen.android.exoplayer2.source.TrackGroupArray;
import com.valsafen.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.valsafen.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.valsafen.android.exoplayer2.trackselection.MappingTrackSelector;
import com.valsafen.android.exoplayer2.trackselection.TrackSelectionArray;
import com.valsafen.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.valsafen.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.valsafen.android.exoplayer2.util.Util;
import com.lanberio.callback.MediaPlayerListener;
import com.lanberio.type.PlaybackMessage;
import com.lanberio.util.log.LogUtils;
import com.lanberio.widget.offplayer_base.OfflinePlayerBase;
import com.lanberio.widget.offplayer_base.PlayerView;

public class Mp4MediaPlayer implements MediaPlayerListener {
    /**
     * Marker for "not set", shared by type and startWindow; its value of -1 equals exoplayer2's
     * C.INDEX_UNSET.
     */
    private static final int INVALUE = -1;
    private SimpleExoPlayer mp4MediaPlayer = null;
    /**
     * INVALUE selects the main-playback path. createMediaPlayer sets 1 or 2, while
     * createMediaPlayerByType leaves whatever value was already there.
     */
    private int type = INVALUE;
    /**
     * Resume state, written by updateStartPosition and reset by clearStartPosition; startPosition
     * holds the content position, clamped to at least 0.
     */
    private boolean startAutoPlay;
    private int startWindow;
    private long startPosition;
    private Context context;
    private OfflinePlayerBase offlinePlayerBase;
    /**
     * Must be non-null before createMp4MediaPlayer runs, because that method ends with
     * playerView.setPlayer.
     */
    private PlayerView playerView;
    private MediaSource mediaSource;

    private MediaSource buildMediaSource(Uri uri) {
        // A random number below 10000 is appended to the application name, so each source gets a
        // different user-agent string, for example ending in ":4321.57".
        String userAgent = Util.getUserAgent(context, "valsafen:" + Math.random() * 10000);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
        return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    /**
     * Restores the defaults: autoplay on, no resume window, and C.TIME_UNSET as the position.
     */
    private void clearStartPosition() {
        startAutoPlay = true;
        startWindow = INVALUE;
        startPosition = C.TIME_UNSET;
    }

    /**
     * Each call creates a fresh SimpleExoPlayer and overwrites mp4MediaPlayer; onPlayerError calls
     * it again when it sees a behind-live-window error.
     */
    private void createMp4MediaPlayer(String url) {
        DefaultTrackSelector.Parameters trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

        clearStartPosition();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        trackSelector.setParameters(trackSelectorParameters);
        mp4MediaPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        // Main playback (type INVALUE) waits for an explicit start(), while types 1 and 2 begin
        // playing as soon as the source is ready.
        if (type == INVALUE) {
            mp4MediaPlayer.setPlayWhenReady(false);
        } else {
            mp4MediaPlayer.setPlayWhenReady(true);
        }
        SimpleExoPlayer.DefaultEventListener eventListener = new SimpleExoPlayer.DefaultEventListener() {

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                // Uses the selector captured from this call. If no renderer supports the video
                // tracks, or none supports the audio tracks, the base gets an error, and a single
                // change can report both.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        if (offlinePlayerBase != null) {
                            offlinePlayerBase.handleEvent(new Exception("不支持视频"), PlaybackMessage.TYPE_EVENT_ERROR);
                        }
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        if (offlinePlayerBase != null) {
                            offlinePlayerBase.handleEvent(new Exception("不支持音频"), PlaybackMessage.TYPE_EVENT_ERROR);
                        }
                    }
                }
                LogUtils.d("TYPE_LOCAL_MP4 : ", "onTracksChanged:");

            }

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                super.onTimelineChanged(timeline, manifest, reason);
                // Reacts only to the preparation change. INVALUE calls onPreareState, type 2 calls
                // onStudentPreareState, and type 1 makes no base call; the view is shown in every
                // case.
                if (reason == Player.TIMELINE_CHANGE_REASON_PREPARED) {
                    if (type == INVALUE) {
                        offlinePlayerBase.onPreareState();
                    } else if (type == 2) {
                        offlinePlayerBase.onStudentPreareState(type);
                    }
                    if (playerView != null) {
                        playerView.setVisibility(View.VISIBLE);
                    }
                }
                LogUtils.d("TYPE_LOCAL_MP4 : ", "onTimelineChanged:reason : " + reason);


            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                // For a behind-live-window error the player is rebuilt from the same url with the
                // resume point cleared. Any other error saves the current window and position
                // instead.
                if (isBehindLiveWindow(e)) {
                    clearStartPosition();
                    createMp4MediaPlayer(url);
                } else {
                    updateStartPosition();
                }
                // Errors reach the base only on the main-playback path; for types 1 and 2 they are
                // only logged.
                if (offlinePlayerBase != null && type == INVALUE) {
                    offlinePlayerBase.handleEvent(e, PlaybackMessage.TYPE_EVENT_ERROR);
                }
                LogUtils.d("TYPE_LOCAL_MP4 : ", "onPlayerError: onPositionDiscontinuity ExoPlaybackException:" + e);


            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                if (mp4MediaPlayer.getPlaybackError() != null) {
                    // A seek happened while in the error state: remember the new resume position.
                    updateStartPosition();
                }
                LogUtils.d("TYPE_LOCAL_MP4 : ", "onPositionDiscontinuity reason:" + reason);
            }

            @Override
            public void onSeekProcessed() {
                super.onSeekProcessed();
                // A finished seek is queued to the base as ON_SEEK_EVENT only for main playback.
                if (type == INVALUE) {
                    offlinePlayerBase.sendEvent2Quece(PlaybackMessage.ON_SEEK_EVENT);
                }
                LogUtils.d("TYPE_LOCAL_MP4 : ", "onSeekProcessed: seek");
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Completion follows the same type split as preparation: INVALUE calls
                // setPlayComplete(), type 2 calls the overload that takes the type, and type 1
                // calls nothing.
                if (playbackState == Player.STATE_ENDED) {
                    if (type == INVALUE) {
                        offlinePlayerBase.setPlayComplete();
                    } else if (type == 2) {
                        offlinePlayerBase.setPlayComplete(type);
                    }
                    LogUtils.d("TYPE_LOCAL_MP4 : ", "onPlayerStateChanged: playWhenReady " + playWhenReady + ",playbackState:" + playbackState);
                }
            }

            // Only TYPE_SOURCE errors are checked. Every cause in the chain is tested, so a
            // BehindLiveWindowException wrapped several levels deep still returns true.
            private boolean isBehindLiveWindow(ExoPlaybackException e) {
                if (e.type != ExoPlaybackException.TYPE_SOURCE) {
                    return false;
                }
                Throwable cause = e.getSourceException();
                while (cause != null) {
                    if (cause instanceof BehindLiveWindowException) {
                        return true;
                    }
                    cause = cause.getCause();
                }
                return false;
            }
        };
        mp4MediaPlayer.addListener(eventListener);
        mediaSource = buildMediaSource(Uri.parse(url));
        // A resume point counts only when startWindow is not -1. The seek must come before prepare
        // so that the player starts at that point.
        boolean haveStartPosition = startWindow != C.INDEX_UNSET;
        if (haveStartPosition) {
            mp4MediaPlayer.seekTo(startWindow, startPosition);
        }
        // The second argument resets the position only when no resume point was applied. The third
        // resets player state: false for main playback, true for types 1 and 2.
        if (type == INVALUE) {
            mp4MediaPlayer.prepare(mediaSource, !haveStartPosition, false);
        } else {
            mp4MediaPlayer.prepare(mediaSource, !haveStartPosition, true);
        }
        playerView.setPlayer(mp4MediaPlayer);

    }

    private void updateStartPosition() {
        if (mp4MediaPlayer != null) {


            // Saves whether playback was requested, the current window index and the content
            // position, and turns a negative position into 0.
            startAutoPlay = mp4MediaPlayer.getPlayWhenReady();
            startWindow = mp4MediaPlayer.getCurrentWindowIndex();
            startPosition = Math.max(0, mp4MediaPlayer.getContentPosition());


        }
    }

    /**
     * Type 1 plays into the video container, type 2 into the student video container.
     */
    @Override
    public void createMediaPlayer(Context context, String url, OfflinePlayerBase offlinePlayerBase, int type) throws Exception {
        // Types 1 and 2 each choose a container. Any other type throws before the URL is checked,
        // so type 0 throws even with a valid mp4 URL.
        this.context = context;
        this.offlinePlayerBase = offlinePlayerBase;
        this.type = type;
        if (type == 1) {
            playerView = (PlayerView) offlinePlayerBase.getVideoContainer();
        } else if (type == 2) {
            playerView = (PlayerView) offlinePlayerBase.getStudentVideoContainer();
        } else {
            throw new Exception("createMediaPlayer not support other type ");

        }
        // A URL that is empty or lacks ".mp4" anywhere returns silently and leaves no player, so
        // later control calls do nothing. "a.mp4?x=1" passes; "a.MP4" does not.
        if (TextUtils.isEmpty(url) || !url.contains(".mp4")) {
            return;
        }
        createMp4MediaPlayer(url);
    }

    /**
     * Plays into the video container.
     */
    @Override
    public void createMediaPlayerByType(Context context, @NonNull String url, OfflinePlayerBase offlinePlayerBase) {
        // Unlike createMediaPlayer, this method does not set type: it stays INVALUE on a fresh
        // instance, or keeps the value an earlier createMediaPlayer stored.
        this.context = context;
        this.offlinePlayerBase = offlinePlayerBase;
        playerView = (PlayerView) offlinePlayerBase.getVideoContainer();
        if (TextUtils.isEmpty(url) || !url.contains(".mp4")) {
            return;
        }
        createMp4MediaPlayer(url);
    }

    @Override
    public long getCurrentPosition() {
        if (mp4MediaPlayer != null) {
            return mp4MediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (mp4MediaPlayer != null) {
            return mp4MediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void pause() {
        if (mp4MediaPlayer != null) {
            mp4MediaPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void release() {
        if (mp4MediaPlayer != null) {
            // The resume point is saved before stop(true) resets the player, so it records the
            // last playing position.
            updateStartPosition();
            mp4MediaPlayer.stop(true);
            mp4MediaPlayer.release();
            mp4MediaPlayer = null;
            mediaSource = null;
        }
    }

    @Override
    public void reset() {
        if (mp4MediaPlayer != null) {
            // stop(true) resets the player but keeps the instance, so mp4MediaPlayer stays
            // non-null and later control calls still reach it.
            mp4MediaPlayer.stop(true);

        }
    }

    @Override
    public void seek(long position) {
        if (mp4MediaPlayer != null) {

            // The position goes to the current window unchanged, with no unit scaling.
            mp4MediaPlayer.seekTo(position);
        }
    }

    @Override
    public void setPlaybackSpeed(float speedRate) {
        if (mp4MediaPlayer != null) {
            // Only the speed changes; pitch stays fixed at 1.
            mp4MediaPlayer.setPlaybackParameters(new PlaybackParameters(speedRate, 1f));
        }
    }

    @Override
    public void setVideoVideoContainer(FrameLayout videoContainer) {
        // Changes the target view only for later createMp4MediaPlayer calls; a player that already
        // exists is not attached to it.
        playerView = (PlayerView) videoContainer;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mp4MediaPlayer != null) {
            mp4MediaPlayer.setVolume(leftVolume);
        }
    }

    @Override
    public void start() {
        // Start, pause and stop only toggle playWhenReady, so a start() made before preparation
        // finishes makes the player play once it is ready.
        if (mp4MediaPlayer != null) {
            mp4MediaPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void stop() {
        if (mp4MediaPlayer != null) {
            mp4MediaPlayer.setPlayWhenReady(false);
        }
    }
}
