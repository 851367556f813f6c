/*
 * Maps the four vote event names to LiveMessage vote codes; the entries equal the first four
 * entries of ClassRoomEventType.eventMap.
 */
package com.lanberio.type;

import androidx.collection.ArrayMap;

public final class VoteType {

    public static ArrayMap<String, Integer> voteMap = new ArrayMap<>();

    static {

        // The string constants below are compile-time constants, so using them before their
        // declaration is legal.
        voteMap.put(VoteType.VSTART, LiveMessage.VOTE_START);
        voteMap.put(VoteType.VEND, LiveMessage.VOTE_END);
        voteMap.put(VoteType.VOTE, LiveMessage.VOTE);
        voteMap.put(VoteType.VCLOSE, LiveMessage.VOTE_CLOSE);

    }

    public static final String VSTART = "V_START";

    public static final String VEND = "V_END";

    public static final String VOTE = "VOTE";

    public static final String VCLOSE = "V_CLOSE";

}
