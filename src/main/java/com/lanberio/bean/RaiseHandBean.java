/*
 * Plain holder for raise-hand state: a server result flag, the state code sent from server to
 * client, and the uid concerned.
 */
package com.lanberio.bean;

public class RaiseHandBean {
    public boolean raiseHand2ServerResult;
    public static final int RAISE_HAND_SERVER2ClIENT_STATE_NULL = -1;
    public static final int RAISE_HAND_SERVER2ClIENT_STATE_VOICE = 0;
    public static final int RAISE_HAND_SERVER2ClIENT_STATE_VIDEO = 2;
    /**
     * Starts at -1 (NULL); the constants define only the codes -1, 0 and 2.
     */
    public int raiseHandServer2ClientState = RAISE_HAND_SERVER2ClIENT_STATE_NULL;
    public String raiseHandUid;
}
