/*
 * A conference delegate drives display through these callbacks: showing or hiding the full-screen
 * renderer, a no-video layout for a participant, the person message tag view, loading a mixed
 * renderer, and handling Pstn stream removal.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.conference.Participant;
import com.bridavio.conference.RemoteMixedStream;
import com.bridavio.conference.RemoteStream;

public interface ConferenceDelegateCallback {

    public void onParticipantJoined(Participant participant);

    public void onServerDisconnected();

    public void hideFullScreenLayout();

    public void showFullNoVideoLayout(Participant participant);

    public void showFullScreenRenderer(RemoteStream stream, boolean isMirror);

    /**
     * msgCount is passed along with isShow, so one call both toggles the tag view and supplies its
     * count.
     */
    void showPersonMsgTagView(boolean isShow, int msgCount);

    void loadMixRenderer(RemoteMixedStream mixedStream);

    void dealPstnStreamRemoved(String streamId);

}
