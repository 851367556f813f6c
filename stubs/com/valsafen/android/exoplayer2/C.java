/* Stand-in for ExoPlayer (moved under com.valsafen.android.exoplayer2), which no registry serves: the members that the offline player calls, playing through android.media.MediaPlayer. */
package com.valsafen.android.exoplayer2;

public final class C {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int INDEX_UNSET = -1;
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
}
