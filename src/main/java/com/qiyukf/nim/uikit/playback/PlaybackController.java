package com.qiyukf.nim.uikit.playback;

/**
 * Holds one shared manager, created by the first addListener or getManager call and never cleared here.
 */
public final class PlaybackController {

    private static AudioPlayerManager manager;

    public static void addListener(AudioPlayerManager.AudioPlayerListener listener) {
        if (manager == null) {
            manager = new AudioPlayerManager(com.qiyukf.nim.uikit.UIKitContext.getContext());
        }
        manager.addListener(listener);
    }

    /**
     * The shared manager, through which the voice messages play.
     */
    public static AudioPlayerManager getManager() {
        if (manager == null) {
            manager = new AudioPlayerManager(com.qiyukf.nim.uikit.UIKitContext.getContext());
        }
        return manager;
    }

    public static void removeListener(AudioPlayerManager.AudioPlayerListener listener) {
        // Removing before any listener was added does nothing.
        if (manager != null) {
            manager.removeListener(listener);
        }
    }

}
