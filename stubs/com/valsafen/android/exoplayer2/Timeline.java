/* Stand-in for ExoPlayer (moved under com.valsafen.android.exoplayer2), which no registry serves: the members that the offline player calls, playing through android.media.MediaPlayer. */
package com.valsafen.android.exoplayer2;

/** The one media item that a player holds: its duration in milliseconds. */
public final class Timeline {
    public final long durationMs;

    Timeline(long durationMs) {
        this.durationMs = durationMs;
    }
}
