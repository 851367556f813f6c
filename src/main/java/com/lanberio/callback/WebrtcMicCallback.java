/*
 * Signals a received microphone invite, or a kick-out with a reason string.
 */
package com.lanberio.callback;

public interface WebrtcMicCallback {
    void receiveMicInvite();

    void kickOut(String reason);

}
