/*
 * Audio publish result: the resulting Publication, or an error message.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.conference.Publication;

public interface PublishAudioCallback {

    void onSuccess(Publication publication);

    void onFailed(String errMsg);
}
