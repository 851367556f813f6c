/*
 * Reports that entering the room succeeded, or that it failed with an int error code.
 */
package com.lanberio.callback;

public interface EnterRoomResultCallback {
    /**
     *进入房间成功
     */
    public void enterRoomSuccess();
    /**
     *进入房间失败
     */
    public void enterRoomFailed(int error);
}
