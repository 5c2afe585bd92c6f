/*
 * Conference events reach a listener through this callback set: remote streams added or removed,
 * participants joining or leaving, incoming messages, server disconnection and reconnection state.
 */
package com.bridavio.meetlib.callback;

import com.bridavio.conference.Participant;
import com.bridavio.conference.RemoteStream;

/**
 * 会议观察者回调接口
 */
public interface ConferenceClientObserverCallback {

    public void onStreamAdded(RemoteStream stream);

    /**
     * Stream removal and participant leave both pass a session id string beside the object; in
     * onParticipantLeft that parameter is named s.
     */
    public void onStreamRemoved(String sessionId, RemoteStream stream);

    public void onParticipantJoined(Participant participant);

    public void onParticipantLeft(String s, Participant participant);

    public void onMessageReceived(String sessionId, String roomMessage, String message);

    public void onServerDisconnected();

    /**
     * isOnline gives the current connectivity, and this interface has no separate reconnected
     * callback.
     */
    public void onReconnecting(boolean isOnline);
}
