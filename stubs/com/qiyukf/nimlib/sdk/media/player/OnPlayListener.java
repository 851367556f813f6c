/* Stand-in for the customer-service SDK's audio player callbacks. */
package com.qiyukf.nimlib.sdk.media.player;

public interface OnPlayListener {
    void onPlaying(long curPosition);

    void onPrepared();

    void onCompletion();

    void onInterrupt();

    void onError(String error);
}
