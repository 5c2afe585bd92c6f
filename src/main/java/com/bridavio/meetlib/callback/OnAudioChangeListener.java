/*
 * Audio-state events as mute and unmute pairs for everyone, for the local user and for one user
 * id, plus disconnecting a given person's audio.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.meetlib.model.MeetPersonBean;

public interface OnAudioChangeListener {

    public void muteAllAudio();

    public void unmuteAllAudio();

    public void muteSelfAudio();

    public void unmuteSelfAudio();

    public void muteOtherAudio(String userId);

    public void unmuteOtherAudio(String userId);

    public void disConnectAudio(MeetPersonBean meetPersonBean);

}
