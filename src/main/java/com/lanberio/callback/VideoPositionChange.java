/*
 * Reports a video position change for an int uid.
 */
package com.lanberio.callback;

public interface VideoPositionChange {
    public void videoPositionChange(int uid);
}
