// Stand-in for the conference client SDK's com.bridavio.conference.Participant.
package com.bridavio.conference;

import org.json.JSONException;
import org.json.JSONObject;

public class Participant {
    /** The id in the conference room (the "socket id"). */
    public final String id;
    /** "userId,name,photo" as the meeting backend packs it. */
    public String userId;
    public final int type;
    final String participantId;
    final boolean host;
    final long joinTime;

    Participant(String id, String participantId, String userId, int type, boolean host) {
        this.id = id;
        this.participantId = participantId;
        this.userId = userId;
        this.type = type;
        this.host = host;
        this.joinTime = System.currentTimeMillis();
    }

    JSONObject toJson() throws JSONException {
        String[] parts = userId == null ? new String[0] : userId.split(",", -1);
        return new JSONObject()
                .put("id", id)
                .put("participantId", participantId)
                .put("user", parts.length > 1 ? parts[1] : userId)
                .put("photo", parts.length > 2 ? parts[2] : "")
                .put("host", host)
                .put("role", host ? "presenter" : "guest")
                .put("joinType", "voip")
                .put("startTime", String.valueOf(joinTime));
    }
}
