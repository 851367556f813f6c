/*
 * Everything in DBCallback, plus a notice that a seek has finished.
 */
package com.lanberio.callback;

public interface DBOnlinePlayback extends DBCallback {

    void seekOverCallback();

}
