/* Stand-in for ExoPlayer (moved under com.valsafen.android.exoplayer2), which no registry serves: the members that the offline player calls, playing through android.media.MediaPlayer. */
package com.valsafen.android.exoplayer2.trackselection;

public final class DefaultTrackSelector extends MappingTrackSelector {
    public DefaultTrackSelector(TrackSelection.Factory factory) {
    }

    public void setParameters(Parameters parameters) {
    }

    public static final class Parameters {
    }

    public static final class ParametersBuilder {
        public Parameters build() {
            return new Parameters();
        }
    }
}
