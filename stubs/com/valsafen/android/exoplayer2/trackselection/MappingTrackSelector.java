/* Stand-in for ExoPlayer (moved under com.valsafen.android.exoplayer2), which no registry serves: the members that the offline player calls, playing through android.media.MediaPlayer. */
package com.valsafen.android.exoplayer2.trackselection;

/** MediaPlayer plays whatever tracks it can and reports an error otherwise: no tracks are mapped here. */
public abstract class MappingTrackSelector {

    public MappedTrackInfo getCurrentMappedTrackInfo() {
        return null;
    }

    public static final class MappedTrackInfo {
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;

        public int getTypeSupport(int trackType) {
            return 0;
        }
    }
}
