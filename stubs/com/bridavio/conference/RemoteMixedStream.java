// Stand-in for the conference client SDK's com.bridavio.conference.RemoteMixedStream: the room's mixed stream.
package com.bridavio.conference;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteMixedStream extends RemoteStream {
    public static class Region {
    }

    public RemoteMixedStream(JSONObject streamInfo) throws JSONException {
        super(streamInfo);
    }
}
