/* Stand-in for ExoPlayer (moved under com.valsafen.android.exoplayer2), which no registry serves: the members that the offline player calls, playing through android.media.MediaPlayer. */
package com.valsafen.android.exoplayer2;

import com.valsafen.android.exoplayer2.source.TrackGroupArray;
import com.valsafen.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {
    int TIMELINE_CHANGE_REASON_PREPARED = 0;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /**
     * ExoPlayer's EventListener also has onLoadingChanged, onRepeatModeChanged,
     * onPlaybackParametersChanged and other callbacks, which this interface lacks.
     */
    interface EventListener {
        void onTimelineChanged(Timeline timeline, Object manifest, int reason);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPositionDiscontinuity(int reason);

        void onSeekProcessed();

        void onPlayerError(ExoPlaybackException error);
    }

    abstract class DefaultEventListener implements EventListener {
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        public void onPositionDiscontinuity(int reason) {
        }

        public void onSeekProcessed() {
        }

        public void onPlayerError(ExoPlaybackException error) {
        }
    }
}
