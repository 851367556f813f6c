package com.qiyukf.nim.uikit.common.media.audio;

/**
 * One voice message to play: its audio file. Two records are the same message when they name the same file.
 */
public class AudioRecord {
    private final String path;

    public AudioRecord(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isSame(AudioRecord other) {
        return other != null && path.equals(other.getPath());
    }
}
