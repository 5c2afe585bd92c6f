/*
 * Mute result: success names the affected user id, failure gives an error string.
 */
package com.bridavio.meetlib.callback;

public interface MuteAudioCallback {

    void onFailed(String error);

    void onSuccess(String userId);

}
