/*
 * Outcomes of raising a hand: banned, put down, camera requested, failed or succeeded.
 */
package com.lanberio.callback;

public interface RaiseHandCallback {

    void banHand();

    void downHand();

    void requestCamera();


    void handFail();

    void handSuccess();



}
