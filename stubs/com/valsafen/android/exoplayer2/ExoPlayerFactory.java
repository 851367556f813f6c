/* Stand-in for ExoPlayer (moved under com.valsafen.android.exoplayer2), which no registry serves: the members that the offline player calls, playing through android.media.MediaPlayer. */
package com.valsafen.android.exoplayer2;

import android.content.Context;

import com.valsafen.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer(context);
    }
}
