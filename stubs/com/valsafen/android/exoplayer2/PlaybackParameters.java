/* Stand-in for ExoPlayer (moved under com.valsafen.android.exoplayer2), which no registry serves: the members that the offline player calls, playing through android.media.MediaPlayer. */
package com.valsafen.android.exoplayer2;

public final class PlaybackParameters {
    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
