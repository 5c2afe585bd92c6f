/*
 * Mixed stream subscription result: the RemoteMixedStream, or an error message.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.conference.RemoteMixedStream;

public interface SubscriptionMixRemoteCallback {

    public void onSuccess(RemoteMixedStream stream);

    public void onFailure(String errMsg);

}
