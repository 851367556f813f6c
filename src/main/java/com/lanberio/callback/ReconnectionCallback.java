/*
 * Connection lifecycle: reconnecting, then success or error, plus notices that the network is poor
 * or fine.
 */
package com.lanberio.callback;

public interface ReconnectionCallback {

    public void reconnecting();

    /**
     *重连成功
     */
    public void reconnectedSuccess();
    /**
     *重连失败
     */
    public void reconnectError();

    public void netIsPoor();

    public void netIsFine();

}
