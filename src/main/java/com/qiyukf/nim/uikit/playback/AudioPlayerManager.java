package com.qiyukf.nim.uikit.playback;

import android.content.Context;

import com.qiyukf.nim.uikit.common.media.audio.AudioPlayerBase;
import com.qiyukf.nim.uikit.common.media.audio.AudioRecord;

/**
 * The voice-message player of one context; PlaybackController shares one among its listeners.
 */
public class AudioPlayerManager extends AudioPlayerBase<AudioRecord> {

    public interface AudioPlayerListener extends AudioPlayCallback {
    }

    public AudioPlayerManager(Context context) {
        super(context);
    }
}
