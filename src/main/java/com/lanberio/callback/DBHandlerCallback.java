/*
 * Receives an Android Message, with the same signature as Handler.handleMessage.
 */
package com.lanberio.callback;

import android.os.Message;

public interface DBHandlerCallback {
    public void handleMessage(Message msg);
}
