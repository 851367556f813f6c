/* Stand-in for ExoPlayer (moved under com.valsafen.android.exoplayer2), which no registry serves: the members that the offline player calls, playing through android.media.MediaPlayer. */
package com.valsafen.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public final int type;

    public ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public IOException getSourceException() {
        return (IOException) getCause();
    }
}
