/*
 * Builds a remote conference stream from its JSON description and passes on any JSONException the
 * superclass throws.
 */
package com.bridavio.meetlib.capturer;

import com.bridavio.conference.RemoteStream;

import org.json.JSONException;
import org.json.JSONObject;

public class KtyRemoteStream extends RemoteStream {
	public KtyRemoteStream(JSONObject object) throws JSONException {
		super(object);
	}
}
