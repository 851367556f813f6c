/*
 * Two signals: start sending from the microphone, or close it.
 */
package com.lanberio.callback;

public interface MicRequestCallback {
    void startSendMic();
    void closeMic();


}
