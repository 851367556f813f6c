/*
 * String constants used as message keys and values: a user-name key, three kick-out reasons with
 * the keys that carry the kicked user's id and the reason, and two student broadcast types.
 */
package com.lanberio.type.constant;

public class Webrtc {
    public static final String KEY_NAME="userName";

    public static final String KICKOUT_REASON_KICK_OUT="KICK_OUT";
    public static final String KICKOUT_REASON_TIMEOUT="TIME_OUT";
    public static final String KICKOUT_REASON_MIC_INVITE_END = "MIC_INVITE_END";
    public static final String KEY_BE_KICKEDOUT_UID="toUid";
    public static final String KEY_KICKOUT_KEY = "kickOutReason";

    public static final String BROADCAST_TYPE_STUDENT_ACCEPT="STUDENT_ACCEPT";
    public static final String BROADCAST_TYPE_STUDENT_REFUSE="STUDENT_REFUSE";
}
