/*
 * Video publish result: both branches report isLocal, and success also passes the Publication and
 * isFront.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.conference.Publication;

public interface PublishVideoCallback {

    void onSuccess(Publication publication, boolean isLocal, boolean isFront);

    void onFailure(boolean isLocal, String errMsg);
}
