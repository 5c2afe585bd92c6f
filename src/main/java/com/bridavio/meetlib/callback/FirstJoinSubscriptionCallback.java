/*
 * Result of the first subscription after joining: a stream with a close flag and two resource ids,
 * a failure, or nobody present.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.conference.RemoteStream;

public interface FirstJoinSubscriptionCallback {

    void onSuccess(RemoteStream stream, boolean close, int noVideoResId, int muteResId);

    void onFailure(String message);

    void onNoPerson();
}
