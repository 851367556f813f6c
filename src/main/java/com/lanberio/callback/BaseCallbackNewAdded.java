/*
 * Hands a single file path to the implementer through notifyUISdk2CreateAudioPcm.
 */
package com.lanberio.callback;

public interface BaseCallbackNewAdded {

    void notifyUISdk2CreateAudioPcm(String filePath);

}
