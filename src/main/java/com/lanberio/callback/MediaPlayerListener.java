/*
 * Player control surface: attach a FrameLayout for video, then create the player from a URL or a
 * path with an OfflinePlayerBase. After that, drive start, pause, seek, speed and volume, and
 * finish with stop, reset and release.
 */
package com.lanberio.callback;

import android.content.Context;
import android.widget.FrameLayout;

import com.lanberio.widget.offplayer_base.OfflinePlayerBase;

public interface MediaPlayerListener {
    void        setVideoVideoContainer(FrameLayout fl);

    void        start();
    void        pause();
    void        stop();
    void        reset();
    void        release();

    boolean     isPlaying();

    void        seek(long pos);
    long        getCurrentPosition();
    void        setPlaybackSpeed(float mFloatSpeed);
    void        setVolume(float leftVolume, float rightVolume);

    /**
     * Unlike createMediaPlayerByType, this method takes an int type and may throw any Exception.
     */
    void        createMediaPlayer(Context context, String url, OfflinePlayerBase mOfflinePlayerBase,int type) throws Exception;
    void        createMediaPlayerByType(final Context context, String path, final OfflinePlayerBase mOfflinePlayerBase);
}
